// Stands in for the app's missing ARouter extensions: open a page by route path (navigate, navigateTo, navigation,
// routeTo, openPage, startActivity) and make a fragment by route path (createFragment, routeFragment,
// buildFragment, getFragment, newFragment).
package com.galtelix.xmx.common.ext

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter

/** The one route call: opens [path] with [bundle] as its extras; with no context ARouter uses the app's. */
fun navigate(context: Context?, path: String, bundle: Bundle? = null): Any? =
    ARouter.getInstance().build(path).with(bundle).navigation(context)

/** Opens [path]; [pairs] are added to [bundle] (or make the extras when it is null). */
fun navigate(path: String, bundle: Bundle? = null, vararg pairs: Pair<String, Any?>): Any? {
    val extras = if (pairs.isEmpty()) bundle else (bundle ?: Bundle()).apply { putAll(bundleOf(*pairs)) }
    return navigate(null, path, extras)
}

@JvmName("contextNavigate")
fun Context.navigate(path: String, bundle: Bundle? = null): Any? = navigate(this, path, bundle)

@JvmName("contextNavigateTo")
fun Context.navigateTo(path: String, bundle: Bundle? = null): Any? = navigate(this, path, bundle)

fun navigateTo(context: Context?, path: String, bundle: Bundle? = null): Any? = navigate(context, path, bundle)

fun Context.navigation(path: String, bundle: Bundle? = null): Any? = navigate(this, path, bundle)

fun navigation(fragment: Fragment, path: String, bundle: Bundle? = null): Any? =
    navigate(fragment.context, path, bundle)

@JvmName("contextRouteTo")
fun Context.routeTo(path: String, bundle: Bundle? = null): Any? = navigate(this, path, bundle)

fun routeTo(context: Context?, path: String, bundle: Bundle? = null): Any? = navigate(context, path, bundle)

@JvmName("contextOpenPage")
fun Context.openPage(path: String, bundle: Bundle? = null): Any? = navigate(this, path, bundle)

fun openPage(context: Context?, path: String, bundle: Bundle? = null): Any? = navigate(context, path, bundle)

fun Context.startActivity(path: String, bundle: Bundle? = null): Any? = navigate(this, path, bundle)

fun Context.openRoute(path: String, bundle: Bundle? = null): Any? = navigate(this, path, bundle)

fun Context.gotoActivity(path: String, bundle: Bundle? = null): Any? = navigate(this, path, bundle)

fun Context.goActivity(path: String, bundle: Bundle? = null): Any? = navigate(this, path, bundle)

/** A route's extras of one string. */
fun bundleOf(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }

fun Fragment.startActivity(path: String, bundle: Bundle? = null): Any? = navigate(context, path, bundle)

/** The one fragment call: the fragment routed at [path], with [bundle] as its arguments. */
fun createFragment(path: String, bundle: Bundle? = null): Fragment =
    ARouter.getInstance().build(path).with(bundle).navigation() as Fragment

/** The fragment at [path] with the single string argument [key] = [value]. */
fun createFragment(key: String, value: String, path: String): Fragment = createFragment(path, bundleOf(key to value))

@JvmName("pathCreateFragment")
fun String.createFragment(bundle: Bundle? = null): Fragment = createFragment(this, bundle)

fun routeFragment(path: String, bundle: Bundle? = null): Fragment = createFragment(path, bundle)

fun routeFragment(key: String, value: String, path: String): Fragment = createFragment(key, value, path)

@JvmName("pathRouteFragment")
fun String.routeFragment(bundle: Bundle? = null): Fragment = createFragment(this, bundle)

fun String.buildFragment(bundle: Bundle? = null): Fragment = createFragment(this, bundle)

fun String.getFragment(bundle: Bundle? = null): Fragment = createFragment(this, bundle)

fun newFragment(path: String, bundle: Bundle? = null): Fragment = createFragment(path, bundle)
