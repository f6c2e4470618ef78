/*
 * Waits three seconds, then posts savePath to the ViewModel's downloadedMusicPath.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara

import kotlinx.coroutines.delay

private suspend fun MaraPostDetailViewModel.job1(savePath:String) {
    delay(3000L)
    downloadedMusicPath.postValue(savePath)
}
