// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum EBPDetectModel {
    DETECT_MODEL_PRIVATE,
    DETECT_MODEL_PUBLIC;
}
