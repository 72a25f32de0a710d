/*
 * Open base fragment adding nothing to Fragment, for subclasses to extend.
 */
package com.weltavan.core.base.impl

import androidx.fragment.app.Fragment

open class CoreFragment : Fragment()
