/*
 * Action mode callback whose onCreateActionMode returns false, which cancels the mode so no copy,
 * cut, paste or share menu appears. The other callbacks do nothing.
 */
package cn.zalvelio.www.ezonrunning.view

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class EmptyActionModeCallback : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {

    }

}
