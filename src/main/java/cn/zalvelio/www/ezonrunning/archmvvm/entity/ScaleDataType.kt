package cn.zalvelio.www.ezonrunning.archmvvm.entity

/**
 * Codes are not in field order: BASE_RATE is 14 and HASLET_LEVEL is 13, so never derive a code
 * from position.
 */
object ScaleDataType {

    // 默认
    const val DEFAULT = 0

    // 身体分数
    const val BODY_SCORE = 1

    // BMI
    const val BMI = 2

    // 体龄
    const val AGE = 3

    // 脂肪量(kg)
    const val FAT_WEIGHT = 4

    // 脂肪率(%)
    const val FAT_RATE = 5

    // 水分(kg)
    const val WATER_CONTENT = 6

    // 水分率(%)
    const val WATER_RATE = 7

    // 骨量(kg)
    const val BONE_CONTENT = 8

    // 肌肉量(kg)
    const val MUSCLE_CONTENT = 9

    // 骨骼肌率(%)
    const val BONE_MUSCLE_CONTENT = 10

    // 蛋白质(kg)
    const val PROTEIN_CONTENT = 11

    // 蛋白质率(%)
    const val PROTEIN_RATE = 12

    // 基础代谢(kcal)
    const val BASE_RATE = 14

    // 内脏等级
    const val HASLET_LEVEL = 13

}
