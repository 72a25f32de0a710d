// Stand-in for the Flutter engine (no registry serves it): only what this app calls.
package io.flutter.embedding.engine.loader;

public final class FlutterLoader {
    /** The folder inside the app's assets that holds the Dart bundle. */
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
