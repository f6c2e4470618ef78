// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum EECGResultType {
    DATA_FORM_APP,
    DATA_FORM_AUTO,
    DATA_FORM_HANDLER;
}
