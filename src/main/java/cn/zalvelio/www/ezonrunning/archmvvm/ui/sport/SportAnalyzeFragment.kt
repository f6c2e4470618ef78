/*
 * Shows a sport analysis screen: gauges, two VOE bars, a half-circle effect view and a target
 * distance view are first set to fixed starting values, then updated from two observed streams of
 * the injected SportViewModel. The sport data stream drives stamina, aerobic/anaerobic surplus and
 * training effect, and sets the distance. The fit distance stream places a target mark at the
 * midpoint of its up and down bounds. Injection must run before either stream is observed.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sport

import android.os.Bundle
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SportViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerSportComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo
import cn.zalvelio.www.ezonrunning.view.ExerciseEffectView
import cn.zalvelio.www.ezonrunning.view.FitnessView
import cn.zalvelio.www.ezonrunning.view.TargetDistanceView
import cn.zalvelio.www.ezonrunning.view.VOEView
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.NumberUtils
import javax.inject.Inject

class SportAnalyzeFragment :  BaseFragment(){

    @Inject
    lateinit var model: SportViewModel

    private fun initViewModel() {
        // Fills the lateinit model through Dagger; initView calls this first, because reading
        // model before injection throws.
        DaggerSportComponent.builder().setModule(SportViewModelModule(this)).build().inject(this)
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_sport_analyze
    }

    override fun initView(savedInstanceState: Bundle?) {
        initViewModel()
        // These fixed values of 100 are shown until the first sport data arrives and replaces
        // them.
        requireView().findViewById<FitnessView>(R.id.fitness_view).setObjectAnimatorProgress(100)
        requireView().findViewById<VOEView>(R.id.voeview_have).setFrontColor(resources.getColor(R.color.green_sport))
        requireView().findViewById<VOEView>(R.id.voeview_have).setTitle(getString(R.string.com_have_oxy))
        requireView().findViewById<VOEView>(R.id.voeview_have).setNewProgress(100)
        requireView().findViewById<VOEView>(R.id.voeview_no).setFrontColor(resources.getColor(R.color.red_hr))
        requireView().findViewById<VOEView>(R.id.voeview_no).setTitle(getString(R.string.com_no_oxy))
        requireView().findViewById<VOEView>(R.id.voeview_no).setNewProgress(100)
        requireView().findViewById<ExerciseEffectView>(R.id.half_cicle_view).setVertical(false)

        // Null values are skipped, so the views keep their last shown values.
        model.getSportData().observe(this, Observer<AppSportDataInfo?> {
            it?.run {
                requireView().findViewById<FitnessView>(R.id.fitness_view).setObjectAnimatorProgress(stamina)
                requireView().findViewById<VOEView>(R.id.voeview_have).setNewProgress(aerobicStaminaSurplus)
                requireView().findViewById<VOEView>(R.id.voeview_no).setNewProgress(anaerobicStaminaSurplus)
                // Negative training values are clamped to zero before display, e.g. -0.5 becomes
                // 0.
                requireView().findViewById<ExerciseEffectView>(R.id.half_cicle_view).setValues(Math.max(0f, aerobicTraining), Math.max(0f, anaerobicTraining))
                requireView().findViewById<TargetDistanceView>(R.id.target_distance_view).setNewDistance(distance)
            }
        })
        model.getFitDistance().observe(this, Observer<Movement.FitDistanceResponse> {
            it?.run {
                // Integer midpoint of the two bounds, truncated: down 8000 and up 12001 give 20001
                // / 2 = 10000.
                val subDistance = (fitDistanceDown.toInt() + fitDistanceUp.toInt()) / 2
                requireView().findViewById<TargetDistanceView>(R.id.target_distance_view).setDistanceInfo(70, subDistance, NumberUtils.formatKMKeepOneNumber(subDistance)+"km")
            }
        })

    }

}
