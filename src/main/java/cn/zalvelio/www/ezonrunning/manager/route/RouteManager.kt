/*
 * Routes links and page keys to screens. startUrl sends web URLs to WebActivity and ezon URLs
 * through handleUri, which picks a PageStruct by URI host. openPage then posts a home hierarchy
 * entry for reused pages, or calls tryOpenPage, which tries a static show method by reflection and
 * falls back to an Intent. Routes must be registered first, and failures end in the same toast.
 */
package cn.zalvelio.www.ezonrunning.manager.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.ui.WebActivity
import com.cyrorio.lib.base.app.ActivityStack
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.ToastUtils
import java.lang.reflect.Method

class RouteManager private constructor() {
	private val hostRoutes = mutableMapOf<String, PageStruct>()
	private val pageRoutes = mutableMapOf<String, PageStruct>()
    companion object {
        @JvmStatic
        val Instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RouteManager() }
    }

	/**
	 * args 与 proto 长度需一致
	 */
	private fun invokeShow(cls: Class<*>, proto: List<Class<*>>, args: List<Any?>): Boolean {
		// Tries the longest prefix of proto first, dropping one type per round down to one; e.g.
		// [Context, long, String] tries show(Context, long, String), then show(Context, long),
		// then show(Context).
		var size = proto.size
		var method: Method? = null
		do {
			try {
				method = cls.getDeclaredMethod("show", *proto.subList(0, size).toTypedArray())
				if (method != null) {
					break
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			--size
		} while (size > 0)
		if (method != null) {
			// Passes the args prefix matching the found signature; the Class object is the
			// receiver, which reflection ignores for a static method. Exceptions from invoke are
			// not caught here.
			method.invoke(cls, * args.subList(0, size).toTypedArray())
			return true
		}
		return false
	}

	private fun findPairValue(key: String, list: List<Pair<String,String>>): String? {
		return list.find { it.first == key }?.second
	}

	private fun tryOpenPage(context: Context, data: PageStruct, params:List<Pair<String, String>>): Boolean {
		try {
			val proto = mutableListOf<Class<*>>().also {
				it.add(Context::class.java)
			}
			val args = mutableListOf<Any>()

			if (context is Activity) {
				args.add(context)
			} else {
				args.add(ActivityStack.getInstance().topVisibleActivity())
			}

			if (params.isNotEmpty()) {
				// dataId 为纯数字时按 long 传入，否则把其中的 "$"、"#" 还原为 "?"、"&" 后按 String 传入，
				// 例如 "123$456#789" 会变成 "123?456&789"
				val dataIdStr = findPairValue("dataId", params) ?: ""
				if (!TextUtils.isEmpty(dataIdStr)) {
					if (dataIdStr.matches(Regex("\\d++"))) {
						// Long::class.java is the primitive long, so the target must declare show
						// with a long parameter, not a boxed Long.
						proto.add(Long::class.java)
						// A digit string too long for a Long makes toLong throw; the catch below
						// then skips to the Intent fallback.
						args.add(dataIdStr.toLong())
					} else {
						proto.add(String::class.java)
						args.add(dataIdStr.replace("$", "?").replace("#", "&"))
					}

				}
				val dataDay = findPairValue("dataDay", params) ?: ""
				if (!TextUtils.isEmpty(dataDay)) {
					proto.add(String::class.java)
					args.add(dataDay)
				}
			}

			if (invokeShow(data.getClazz(), proto, args)) {
				return true
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

		try {
			// The fallback Intent carries none of the query params; a non-Activity context needs
			// FLAG_ACTIVITY_NEW_TASK for startActivity.
			val intent = Intent(context, data.getClazz())
			if (context !is Activity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			}
			context.startActivity(intent)
			return true
		} catch (e: Throwable) {
			e.printStackTrace()
		}
		return false
	}

	private fun openPage(context: Context, data: PageStruct?, params:List<Pair<String, String>>) {
		if (data != null) {
			// Reused pages are not started but become a home hierarchy entry; all share one name
			// key, so each replaces the last. Reused pages above level 3 fall through to the
			// toast.
			if (data.isReuse()) {
				when {
					data.getLevel() == 2 -> {
						// e.g. dataId=5 gives levelTop 2 and levelSec 5.
						val hierarchyData =
							HomeHierarchyData(
								"EVENT_BUS_KEY_HOME_HIERARCHY",
								data.getLevel(),
								NumberUtils.getInt(findPairValue("dataId", params), 0)
							)
						PageHierarchyManager.Instance.run {
							addHierarchy(hierarchyData)
						}
						return
					}
					data.getLevel() <= 3 -> {
						val homeHierarchyData =
							HomeHierarchyData("EVENT_BUS_KEY_HOME_HIERARCHY", data.getLevel())
						PageHierarchyManager.Instance.run {
							addHierarchy(homeHierarchyData)
						}
						return
					}
				}
			} else if (tryOpenPage(context, data, params)) {
				return
			}
		}
		ToastUtils.show(R.string.com_gen_text375)
	}

	private fun handleUri(context: Context, url: String) {
		val uri = Uri.parse(url)

		val pairs = uri.queryParameterNames.filter {
			!TextUtils.isEmpty(uri.getQueryParameter(it))
		}.map {
			Pair(it, uri.getQueryParameter(it).orEmpty())
		}

		EZLog.d("uri.host :${uri.host}  , params : $pairs" )

		try {
			// A URI without a host opens nothing and shows no toast; an unregistered host reaches
			// openPage as null and shows it.
			uri.host?.let {
				openPage(context, hostRoutes[it], pairs)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun registerPageKey(key: String, pageStruct: PageStruct) {
		pageRoutes[key] = pageStruct
	}

	fun registerHost(key: String, pageStruct: PageStruct) {
		hostRoutes[key] = pageStruct
	}

	fun openPageWithArgs(pageKey: String, clazzList:List<Class<*>>, data: List<Any?>) {
		pageRoutes[pageKey]?.let {
			if (invokeShow(it.getClazz(), clazzList, data)) {
				return
			}
		}
		ToastUtils.show(R.string.com_gen_text375)
	}

    @JvmOverloads
    fun startUrl(context: Context, url: String?, title: String? = "", showStyle: String? = "", newTask: Boolean = false) {
        // A null url is ignored; any scheme other than http, https or ezon shows the toast.
        url?.let {
            EZLog.d("startUrl :$it")
            if (it.startsWith("http://") || it.startsWith("https://")) {
                if (newTask) {
                    WebActivity.startWebPageNewTask(context, it, title, showStyle)
                } else {
                    WebActivity.startWebPage(context, it, title, showStyle)
                }
            } else if (it.startsWith("ezon://")) {
                handleUri(context, it)
            } else {
                ToastUtils.show(R.string.com_gen_text375)
            }
        }
    }
}
