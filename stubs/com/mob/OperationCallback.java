// Stand-in for com.mob, which no registry serves: only the names and members the program calls.
package com.mob;

public interface OperationCallback {
}
