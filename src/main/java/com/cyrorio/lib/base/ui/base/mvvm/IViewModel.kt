/*
 * Contract exposing loading state and toast messages as LiveData.
 */
package com.cyrorio.lib.base.ui.base.mvvm

import androidx.lifecycle.LiveData

interface IViewModel {

    val loaddingLiveData: LiveData<LoadingStatus>
    val toastLiveData: LiveData<String>
}
