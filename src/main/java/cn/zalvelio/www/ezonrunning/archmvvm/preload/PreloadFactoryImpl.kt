/*
 * Maps a preload command id from PreloadCmd to a repository call that returns LiveData, passing
 * along the caller's Context and, for some commands, the first string parameter. Repositories are
 * built lazily on first use, so a command only constructs the repository it needs. Ids with no
 * branch, and id-based commands called with no parameters, return null instead of LiveData.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.preload

import android.content.Context

import androidx.lifecycle.LiveData

import cn.zalvelio.www.ezonrunning.archmvvm.repository.RaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.TrainingPlanRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.UserDefinedPlanRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.UserRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.TrainingCampRepository

import com.cyrorio.lib.base.ui.base.preload.IPreLoaderFactory

class PreloadFactoryImpl : IPreLoaderFactory {

    /**
     * Serves both growth value commands. The synchronized lazy delegate lets concurrent first
     * accesses share one instance.
     */
    private val commonRepository: UserRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        UserRepository()
    }

    /**
     * Used only by the post detail command.
     */
    private val marathonRaceRepository: RaceRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        RaceRepository()
    }

    private val trainingRepository: TrainingPlanRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TrainingPlanRepository()
    }

    /**
     * Shared by the four training camp commands, each of which passes the parsed first parameter
     * as a Long id.
     */
    private val trainingCampRepository: TrainingCampRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TrainingCampRepository()
    }

    private val userDefinedPlanRepository: UserDefinedPlanRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        UserDefinedPlanRepository()
    }

    /**
     * Only params[0] is read and any further params are ignored. For example, onCreate(7, context,
     * "42") reaches getTrainingCampDetail(context, 42L), while onCreate(7, context) returns null.
     */
    override fun onCreate(taskCmdId: Int, context: Context, vararg params: String): LiveData<*>? {
        return when (taskCmdId) {
            PreloadCmd.PRE_LOADER_USER_TRAINING_PLAN_CURRENT -> {
                // 加载当前的训练计划
                trainingRepository.loadCurrentPlanRaw(context)
            }

            PreloadCmd.PRE_LOADER_RECOMMEND_CUSTOM -> {
                // 推荐计划
                userDefinedPlanRepository.fetchRecommendPlan(context)
            }

            PreloadCmd.PRE_LOADER_GROWTH_SUMMARY -> {
                // 成长值简要
                commonRepository.getGrowthValueSummary(context)
            }

            PreloadCmd.PRE_LOADER_GROWTH_DETAILS -> {
                // 成长值详情
                commonRepository.getGrowthValueDetails(context, params.getOrElse(0, { "" }))
            }

            PreloadCmd.PRE_LOADER_TRAINING_CAMP_LIST -> {
                // 训练营列表
                if (params.isNotEmpty()) {
                    // toLong throws NumberFormatException when params[0] is not a decimal Long,
                    // such as "abc" or "". Callers must therefore pass numeric ids here and in the
                    // other id-based branches.
                    trainingCampRepository.getTrainingCampSummaryListByTypeId(context, params[0].toLong())
                } else {
                    null
                }
            }

            PreloadCmd.PRE_LOADER_RECOMMEND_TRAINING_CAMP_LIST -> {
                // 推荐训练营列表
                if (params.isNotEmpty()) {
                    trainingCampRepository.getTrainingCampSummaryList(context, params[0].toLong())
                } else {
                    null
                }
            }

            PreloadCmd.PRE_LOADER_TRAINING_CAMP_DETAIL -> {
                // 加载训练营详情
                if (params.isNotEmpty()) {
                    trainingCampRepository.getTrainingCampDetail(context, params[0].toLong())
                } else {
                    null
                }
            }

            PreloadCmd.PRE_LOADER_TRAINING_CAMP_MEMBER -> {
                // 加载训练营成员
                if (params.isNotEmpty()) {
                    trainingCampRepository.getTrainingCampMembersList(context, params[0].toLong())
                } else {
                    null
                }
            }

            PreloadCmd.PRE_LOADER_POST_DETAIL -> {
                // 帖子详情
                if (params.isNotEmpty()) {
                    // The post detail command is served by the race repository's getRunnerThought,
                    // using the first parameter as a Long id.
                    marathonRaceRepository.getRunnerThought(context, params[0].toLong())
                } else {
                    null
                }
            }

            else -> null
        }
    }
}
