/*
 * Builds a permission settings screen that explains, per phone vendor, what the user must allow,
 * and shows whether each permission is currently granted. initView runs the setup in order: it
 * fills the guide-image entities for the current language, gets a PermissionHelper from
 * PermissionHelperFactory, writes vendor-specific descriptions, then paints the grant states. The
 * lateinit manager is the shared state every other method reads, so it must be assigned before
 * setupSpecialItem, refreshPermissionStates or any click runs. onRequestPermissionsResult and
 * onResume repaint the states, and onClick sends each row to a manager request or settings page.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import butterknife.OnClick

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.manager.listener.OppoPermissionHelper
import cn.zalvelio.www.ezonrunning.manager.listener.PermissionHelper
import cn.zalvelio.www.ezonrunning.manager.listener.PermissionHelperFactory
import cn.zalvelio.www.ezonrunning.manager.listener.VivoPermissionHelper
import cn.zalvelio.www.ezonrunning.manager.listener.HuaweiPermissionHelper
import cn.zalvelio.www.ezonrunning.manager.listener.XiaomiPermissionManager
import cn.zalvelio.www.ezonrunning.ui.WebActivity
import cn.zalvelio.www.ezonrunning.view.LineItemView
import cn.zalvelio.www.ezonrunning.view.PermissionItemView
import cn.zalvelio.www.ezonrunning.view.chart.AxisLabels

import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.MetaDataUtils
import com.cyrorio.lib.base.utils.PermissionUIUtils
import com.cyrorio.lib.base.widget.TitleTopBar

class PermissionsetFragment : BaseFragment() {

    /**
     * Each entity pairs mipmap ids from setValues with strings from setLabels at the same index,
     * and is later passed to PermissionItemView.setViewEntity; Huawei gets two image/label pairs,
     * OPPO and Xiaomi one each.
     */
    private val huaweiEntity = AxisLabels()
    private val oppoEntity = AxisLabels()
    private val xiaomiEntity = AxisLabels()

    /**
     * Accessing this before initView assigns it throws UninitializedPropertyAccessException, which
     * is why onResume checks isManagerInit first.
     */
    private lateinit var manager: PermissionHelper

    /**
     * Reflects whether initView has already assigned manager, so callers can skip work that needs
     * it.
     */
    val isManagerInit get() = this::manager.isInitialized

    /**
     * Loads the images drawn for Chinese text; labels are the same resource ids as the English
     * set, since getString already resolves them by locale.
     */
    private fun loadChineseEntities() {
        // 华为
        huaweiEntity.setValues(
            intArrayOf(
                R.mipmap.bg_permission_huawei_1,
                R.mipmap.bg_permission_huawei_2
            )
        )
        // The first Huawei label formats the app name into permission_text_close; the second takes
        // no argument.
        huaweiEntity.setLabels(
            arrayOf(
                getString(R.string.permission_text_close, getString(R.string.app_name_ezon)),
                getString(R.string.permission_text_auto)
            )
        )

        // OPPO
        oppoEntity.setValues(
            intArrayOf(
                R.mipmap.bg_permission_oppo
            )
        )
        oppoEntity.setLabels(
            arrayOf(
                getString(R.string.permission_text_close_oppo)
            )
        )

        // 小米
        xiaomiEntity.setValues(
            intArrayOf(
                R.mipmap.bg_permission_xiaomi
            )
        )
        xiaomiEntity.setLabels(
            arrayOf(
                getString(R.string.permission_text_n)
            )
        )
    }

    /**
     * Differs from loadChineseEntities only in using the _en mipmap ids; the label resources are
     * identical.
     */
    private fun loadEnglishEntities() {
        // 华为
        huaweiEntity.setValues(
            intArrayOf(
                R.mipmap.bg_permission_huawei_1_en,
                R.mipmap.bg_permission_huawei_2_en
            )
        )
        huaweiEntity.setLabels(
            arrayOf(
                getString(R.string.permission_text_close, getString(R.string.app_name_ezon)),
                getString( R.string.permission_text_auto)
            )
        )

        // OPPO
        oppoEntity.setValues(
            intArrayOf(
                R.mipmap.bg_permission_oppo_en
            )
        )
        oppoEntity.setLabels(
            arrayOf(
                getString(R.string.permission_text_close_oppo)
            )
        )

        // 小米
        xiaomiEntity.setValues(
            intArrayOf(
                R.mipmap.bg_permission_xiaomi_en
            )
        )
        xiaomiEntity.setLabels(
            arrayOf(
                getString(R.string.permission_text_n)
            )
        )
    }


    /**
     * Picks every row description by the runtime type of manager and writes it into the fixed rows
     * of the layout. The local PermissionItemView is created on every call but is only attached
     * when sp ends up non-empty.
     */
    private fun setupSpecialItem() {
        val view = PermissionItemView(context)

        // These vals are assigned once in each when branch; Kotlin's definite-assignment check
        // means any new text field must be set in every branch, else compilation fails.
        val search: String
        val gps: String
        val background: String
        val keep: String
        val notify: String
        val sp: String
        val contact: String
        val call: String
        val sms: String
        val title: String
        // Any helper type not listed here falls into the else branch, which reuses the EMUI
        // wording.
        when (manager) {
            is HuaweiPermissionHelper -> {
                title = ""
                // Huawei shows its guide images on the existing autorun row instead of a separate
                // special item, and leaves sp empty.
                requireView().findViewById<PermissionItemView>(R.id.permission_autorun).setViewEntity(huaweiEntity)
                search = getString(R.string.permission_search_text, getString(R.string.permission_search_emui))
                gps = getString(R.string.permission_gps_text, getString(R.string.app_name_ezon), getString(R.string.permission_search_emui))
                background = getString(R.string.permission_battery_text,getString(R.string.app_name_ezon), getString(R.string.app_name_ezon) )
                keep = getString(R.string.permission_auto_run_text)
                notify = getString(R.string.permission_notify_text)
                contact = getString(R.string.permission_contact_text, getString(R.string.permission_contact_emui))
                call = getString(R.string.permission_call_text, getString(R.string.permission_call_emui))
                sms = getString(R.string.permission_msg_text, getString(R.string.permission_msg_emui))
                sp = ""
            }
            is XiaomiPermissionManager -> {
                // For Xiaomi the entity goes onto the detached local view, which is shown because
                // sp is set below.
                title = getString(R.string.permission_title_white_list)
                view.setViewEntity(xiaomiEntity)
                search = getString(R.string.permission_search_text, getString(R.string.permission_search_mi))
                gps = getString(R.string.permission_gps_text, getString(R.string.app_name_ezon), getString(R.string.permission_search_mi))
                background = getString(R.string.permission_battery_text, getString(R.string.app_name_ezon), getString(R.string.app_name_ezon))
                keep = getString(R.string.permission_auto_run_text)
                sp = getString(R.string.permission_sp_text_mi, getString(R.string.app_name_ezon), getString(R.string.app_name_ezon))
                notify = getString(R.string.permission_notify_text)
                contact = getString(R.string.permission_contact_text, getString(R.string.permission_contact_mi))
                call = getString(R.string.permission_call_text, getString(R.string.permission_call_mi))
                sms = getString(R.string.permission_msg_text, getString(R.string.permission_msg_mi))
            }
            is OppoPermissionHelper -> {
                view.setViewEntity(oppoEntity)
                title = getString(R.string.permission_title_white_list_oppo)
                sp = getString(
                    R.string.permission_sp_text_oppo,
                    getString(R.string.app_name_ezon), getString(R.string.app_name_ezon)
                )
                search = getString(R.string.permission_search_text, getString(R.string.permission_search_oppo))
                gps = getString(R.string.permission_gps_text, getString(R.string.app_name_ezon), getString(R.string.permission_search_oppo))
                background = getString(R.string.permission_battery_text, getString(R.string.app_name_ezon), getString(R.string.app_name_ezon))
                keep = getString(R.string.permission_auto_run_text)
                notify = getString(R.string.permission_notify_text)
                contact =getString(R.string.permission_contact_text, getString(R.string.permission_contact_oppo))
                // OPPO's call text is the single permission_call_oppo string, not
                // permission_call_text formatted with a vendor argument as in the other branches.
                call = getString(R.string.permission_call_oppo)
                sms = getString(R.string.permission_msg_text, getString(R.string.permission_msg_oppo))
            }
            is VivoPermissionHelper -> {
                // Vivo sets no view entity, so its special item is added with only title and
                // description.
                title = getString(R.string.permission_title_white_list_vivo)
                search = getString(R.string.permission_search_text, getString(R.string.permission_search_vivo))
                gps = getString(R.string.permission_gps_text, getString(R.string.app_name_ezon), getString(R.string.permission_search_vivo))
                background = getString(R.string.permission_battery_text, getString(R.string.app_name_ezon), getString(R.string.app_name_ezon))
                keep = getString(R.string.permission_auto_run_text)
                sp = getString(R.string.permission_sp_text_vivo, getString(R.string.app_name_ezon), getString(R.string.app_name_ezon))
                notify = getString(R.string.permission_notify_text)
                contact = getString(R.string.permission_contact_text, getString(R.string.permission_contact_vivo))
                call = getString(R.string.permission_call_text, getString(R.string.permission_call_vivo))
                sms = getString(R.string.permission_msg_text, getString(R.string.permission_msg_vivo))
            }
            else -> {
                title = ""
                // The else branch passes no format argument to permission_search_text, unlike the
                // vendor branches.
                search = getString(R.string.permission_search_text)
                gps = getString(R.string.permission_gps_text, getString(R.string.app_name_ezon), getString(R.string.permission_search_emui))
                background = getString(R.string.permission_battery_text, getString(R.string.app_name_ezon), getString(R.string.app_name_ezon))
                keep = getString(R.string.permission_auto_run_text)
                notify = getString(R.string.permission_notify_text)
                contact = getString(R.string.permission_contact_text, getString(R.string.permission_contact_emui))
                call = getString(R.string.permission_call_text, getString(R.string.permission_call_emui))
                sms = getString(R.string.permission_msg_text, getString(R.string.permission_msg_emui))
                sp = ""
            }
        }

        requireView().findViewById<PermissionItemView>(R.id.permission_search)
            .setDesc(search)

        requireView().findViewById<PermissionItemView>(R.id.permission_gps)
            .setDesc(gps)

        requireView().findViewById<PermissionItemView>(R.id.permission_battary)
            .setDesc(background)

        requireView().findViewById<PermissionItemView>(R.id.permission_autorun)
            .setDesc(keep)

        requireView().findViewById<PermissionItemView>(R.id.permission_notify_center)
            .setDesc(notify)

        requireView().findViewById<PermissionItemView>(R.id.permission_contact)
            .setDesc(contact)
        requireView().findViewById<PermissionItemView>(R.id.permission_phone_call)
            .setDesc(call)
        requireView().findViewById<PermissionItemView>(R.id.permission_sms)
            .setDesc(sms)

        // Only the Xiaomi, OPPO and Vivo branches set a non-empty sp, so only they get the extra
        // item; Huawei and the else branch skip it.
        if (!TextUtils.isEmpty(sp)) {
            view.setTitle(title)
            view.setDesc(sp)
            // The special item is always drawn in its not-granted state; its state is not
            // refreshed anywhere else.
            view.updateButtonState(false)
            // Clearing ll_special before adding keeps at most one special item if this method runs
            // more than once.
            requireView().findViewById<LinearLayout>(R.id.ll_special).removeAllViews()
            view.setOnClickListener { manager.openGuide() }
            // -1 and -2 are LayoutParams MATCH_PARENT width and WRAP_CONTENT height.
            requireView().findViewById<LinearLayout>(R.id.ll_special).addView(view, -1, -2)
        }

    }

    /**
     * Copies the manager's grant flags onto the row buttons; it reads the flags as they stand and
     * does not itself re-query them, which onResume does through manager.refreshPermissionStates.
     */
    private fun refreshPermissionStates() {
        // The search row needs both flags: with location granted but isAllGranted false, it shows
        // as not granted.
        val exeGranted = manager.isLocationGranted && manager.isAllGranted
        requireView().findViewById<PermissionItemView>(R.id.permission_search)
            .updateButtonState(exeGranted)

        requireView().findViewById<PermissionItemView>(R.id.permission_gps)
            .updateButtonState(manager.isLocationGranted)

        requireView().findViewById<PermissionItemView>(R.id.permission_battary)
            .updateButtonState(manager.isBatteryIgnored)
        // The keep-battery, autorun and notify-center rows are always set to false here, whatever
        // the device state.
        requireView().findViewById<PermissionItemView>(R.id.permission_keep_battary)
            .updateButtonState(false)

        requireView().findViewById<PermissionItemView>(R.id.permission_contact)
            .updateButtonState(manager.isContactsGranted)
        requireView().findViewById<PermissionItemView>(R.id.permission_phone_call)
            .updateButtonState(manager.isCallGranted)
        requireView().findViewById<PermissionItemView>(R.id.permission_sms)
            .updateButtonState(manager.isSmsGranted)

        requireView().findViewById<PermissionItemView>(R.id.permission_autorun)
            .updateButtonState(false)
        requireView().findViewById<PermissionItemView>(R.id.permission_notify_center)
            .updateButtonState(false)

    }

    override fun fragmentResId(): Int = R.layout.fragment_permission_set

    /**
     * Background and back icon come from theme attributes, so they follow the active theme.
     */
    override fun buildTitleTopBar(bar: TitleTopBar) {
        bar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
        bar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
        bar.setTitle(getString(R.string.permission_set))
    }

    /**
     * Order matters: entities must be filled before setupSpecialItem hands them to setViewEntity,
     * and manager must exist before both setupSpecialItem and refreshPermissionStates.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (MetaDataUtils.isZhLanguage()) {
            loadChineseEntities()
        } else {
            loadEnglishEntities()
        }
        // activity!! throws a NullPointerException if the fragment is not attached to an activity.
        manager = PermissionHelperFactory.createHelper(activity!!)
        setupSpecialItem()
        refreshPermissionStates()
        requireView().findViewById<LineItemView>(R.id.item_question).setTitleTextSize(18f)
        // The scroll container is made visible only after all rows hold their text and states.
        requireView().findViewById<NestedScrollView>(R.id.nsv_parent).visibility = View.VISIBLE

        // The battery-optimization row is hidden below API 23 (M) and shown on M and above.
        requireView().findViewById<PermissionItemView>(R.id.permission_battary).visibility =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) View.GONE else View.VISIBLE
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The manager handles the result first so that its flags are current before the rows are
        // repainted.
        manager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        refreshPermissionStates()
    }

    @OnClick(
        R.id.permission_search,
        R.id.permission_autorun,
        R.id.permission_gps,
        R.id.permission_battary,
        R.id.permission_keep_battary,
        R.id.permission_contact,
        R.id.permission_phone_call,
        R.id.permission_sms,
        R.id.permission_notify_center,
        R.id.item_question
    )
    /**
     * The action is chosen by the type of the view three parents above the clicked one: a
     * PermissionItemView selects by its own id, anything else is matched on the clicked view's id,
     * where only item_question does something.
     */
    fun onClick(view: View) {
        // the clicked child sits three levels inside its PermissionItemView
        when (val itemView = view.parent.parent.parent) {
            is PermissionItemView -> {
                when (itemView.id) {
                    R.id.permission_autorun -> manager.openSettings()
                    R.id.permission_battary -> manager.requestIgnoreBatteryOptimization()
                    R.id.permission_search -> manager.requestBluetoothPermission()
                    R.id.permission_contact -> manager.requestContactsPermission()
                    R.id.permission_gps -> manager.requestLocationPermission()
                    // Unlike the other rows, keep-battery does not go through the manager but
                    // opens the battery manager page through PermissionUIUtils.
                    R.id.permission_keep_battary -> PermissionUIUtils.gotoBatteryManagerPage(activity)
                    R.id.permission_notify_center -> manager.openNotificationListener()
                    R.id.permission_phone_call -> manager.requestCallPermissions()
                    R.id.permission_sms -> manager.requestSmsPermission()
                }
            }
            else -> {
                when (view.id) {
                    R.id.item_question -> {
                        // Opens the FAQ page in WebActivity.
                        WebActivity.show(
                            context,
                            WebActivity.FAQ_URL
                        )
                    }
                }
            }
        }
    }

    /**
     * Picks up grants changed while the fragment was not in front, such as on pages opened by the
     * click handlers: the manager re-reads its flags, then the rows are repainted. The guard skips
     * this until initView has set manager.
     */
    override fun onResume() {
        if (isManagerInit) {
            manager.refreshPermissionStates()
            refreshPermissionStates()
        }
        super.onResume()
    }
}
