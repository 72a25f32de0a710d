/*
 * Ties one FlutterEngine to its hosting Activity. Construction starts the Dart entrypoint named by
 * engineId, sets the initial route and wires a RouteChannel. It then caches the engine under
 * engineId and hands it to ChannelManager. attach opens the MethodChannelRegister channel,
 * onActivityResult forwards results to both channels, and detach tears both down and removes the
 * cache entry.
 */
package com.welrazo.piaoxingqiu.flutter.manager.engine

import android.app.Activity
import android.content.Intent
import channelregister.MethodChannelRegister
import com.welrazo.piaoxingqiu.flutter.methodchannel.channel.ChannelManager
import com.welrazo.piaoxingqiu.flutter.methodchannel.channel.RouteChannel
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

internal class EngineBindings(private val activity: Activity, val engine: FlutterEngine, private val engineId : String, initialRoute: String?) : EngineLifecycle {

    /**
     * Created lazily, so it exists only after the first attach, detach or onActivityResult call.
     */
    private val methodChannelRegister: MethodChannelRegister by lazy {
        MethodChannelRegister()
    }

    /**
     * Assigned in init, where its channel is set up at once on the engine's binary messenger
     * rather than waiting for attach.
     */
    private val routeChannel: RouteChannel

    /**
     * EngineBindings init：
     *  缓存引擎 FlutterEngineCache
     *  初始化通道：RouteChannel、ChannelManager
     */
    init {
        // 配置Dart入口文件，入口方法名为 engineId
        // 创建EngineBindings时，执行Dart入口文件
        engine
                .dartExecutor
                .executeDartEntrypoint(
                    DartExecutor.DartEntrypoint(
                        FlutterInjector.instance().flutterLoader().findAppBundlePath(), engineId));

        // 设置初始化页面的Route
        engine
            .navigationChannel
            .setInitialRoute(initialRoute?:"");
        // 用 initialRoute 创建一个RouteChannel
        routeChannel = RouteChannel(initialRoute)
        // 建立MethodChannel通信
        routeChannel.initMethodChannel(activity, engine.dartExecutor.binaryMessenger);


        // 按 engineId 缓存 FlutterEngine
        FlutterEngineCache.getInstance().put(engineId, engine);

        // 初始化通道ChannelManager
        ChannelManager.getInstance().init(engine);

    }

    override fun attach() {
        methodChannelRegister.initMethodChannel(activity, engine.dartExecutor.binaryMessenger)
    }

    override fun detach() {
        methodChannelRegister.onDestroy()
        routeChannel.onDestroy()

        // The engine itself is not destroyed here; only the lookup by engineId stops finding it.
        FlutterEngineCache.getInstance().remove(engineId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        methodChannelRegister.onActivityResult(requestCode, resultCode, data)
        routeChannel.onActivityResult(requestCode, resultCode, data)
    }
}
