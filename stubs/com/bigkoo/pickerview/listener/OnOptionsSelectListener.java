// Stand-in for com.bigkoo, which no registry serves: only the names and members the program calls.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectListener {
}
