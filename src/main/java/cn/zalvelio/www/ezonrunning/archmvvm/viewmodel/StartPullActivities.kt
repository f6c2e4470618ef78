/*
 * Launches on the view model's scope, runs pullActivitiesStep inside withMainContext, then fetches
 * the user's ad push with the application.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import androidx.lifecycle.viewModelScope

import cn.zalvelio.www.ezonrunning.app.withMainContext

import kotlinx.coroutines.launch

/**
 * 拉取运动数据
 */
internal fun MainViewModel.startPullActivities() = viewModelScope.launch {
    withMainContext {
        pullActivitiesStep()
    }
    mainRepository.fetchUserAdPush(getApplication())
}
