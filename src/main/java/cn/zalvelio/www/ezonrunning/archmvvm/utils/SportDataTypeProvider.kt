/*
 * Supplies the categories and data-type entries offered for each sport type code, all drawn from
 * one map of category name to TypeInfo lists. initTypes fills that map with ten categories, each
 * holding numbered TypeInfo entries whose names come from string resources. getCategoryNames then
 * picks which keys a given code shows, and getTypeInfos picks which entries inside one category it
 * offers. Both lookups read the same map, so initTypes must run first, and its keys must equal the
 * strings the lookups compare against. Only codes 0, 2, 3 and 5 are handled; any other code yields
 * empty lists.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.ResourceUtil

/**
 * Categories are keyed by resource text rather than by ids, so every comparison below is a string
 * equality against that text.
 */
class SportDataTypeProvider : TypeInfoCatalog() {
    // Category names used to filter the categories per sport type
    private val keyGroups = listOf(
            listOf("DPS", getString(R.string.frequency), "Swolf"),
            listOf(getString(R.string.text_step_num)),
            listOf(getString(R.string.timing), getString(R.string.text_hr), getString(R.string.calculation))
    )

    override fun getCategoryNames(types: Int): List<String> {
        // Results keep whatever order the map's keys iterate in. The list is built fresh on each
        // call, so callers may change it.
        var categories = ArrayList<String>()
        when (types) {
            0, 3 -> {
                // Codes 0 and 3 show every category except DPS, frequency and Swolf. For example,
                // the ten keys from initTypes leave seven.
                categories.addAll(getTypeMap().keys.filter { !keyGroups[0].contains(it) })
            }
            2 -> {
                // Code 2 drops only the step-number category, which is the key rs in initTypes,
                // leaving nine of the ten.
                categories.addAll(getTypeMap().keys.filter { !keyGroups[1].contains(it) })
            }
            5 -> {
                // Type 5 is a whitelist: only timing, heart rate and calculation.
                categories.addAll(getTypeMap().keys.filter { keyGroups[2].contains(it) })
            }
        }
        // An unlisted code reaches this line with an empty list.
        return categories
    }

    override fun getTypeInfos(types: Int, categoryName: String): List<TypeInfo> {
        var typeInfos = ArrayList<TypeInfo>()
        when (types) {
            0, 3 -> {
                // An equality filter on keys yields at most one list, and flatten returns all of
                // its entries. A name that is not a key gives an empty list, so codes 0 and 3
                // never throw, unlike the getValue calls below.
                typeInfos.addAll(getTypeMap().filterKeys { it == categoryName }.values.flatten())
            }
            2 -> {
                // getValue throws if a category is missing from typeMap, so every branch here
                // needs initTypes to have added that key. A name matching no branch returns an
                // empty list.
                when (categoryName) {
                    getString(R.string.timing) -> {//计时
                        // Index 0 is the total time entry (id 0); the round time entry (id 1) is
                        // left out.
                        typeInfos.add(getTypeMap().getValue(getString(R.string.timing))[0])
                    }
                    getString(R.string.text_distance) -> {//距离
                        // Index 0 is the total distance entry (id 2); the round distance entry (id
                        // 3) is left out.
                        typeInfos.add(getTypeMap().getValue(getString(R.string.text_distance))[0])
                    }
                    getString(R.string.text_pace) -> {//配速
                        // Index 1 picks the average pace (id 5), not the plain pace at index 0;
                        // reordering paceTypes in initTypes changes what this returns.
                        typeInfos.add(getTypeMap().getValue(getString(R.string.text_pace))[1])
                    }
                    getString(R.string.text_speed) -> {//速度
                        // Index 1 picks the average speed (id 10); this depends on the order of
                        // speedTypes in initTypes.
                        typeInfos.add(getTypeMap().getValue(getString(R.string.text_speed))[1])
                    }
                    getString(R.string.text_hr) -> {//心率
                        // Drops only the round average heart rate (id 17), so code 2 gets ids 15,
                        // 16, 18 and 19.
                        typeInfos.addAll(getTypeMap().getValue(getString(R.string.text_hr)).filter {
                            it.typeName != getString(R.string.round_com_avg_bpm)
                        })
                    }
                    getString(R.string.calculation) -> {//计数
                        // Removing the lap count (id 26) leaves kcal (id 25) and trips (id 33).
                        typeInfos.addAll(getTypeMap().getValue(getString(R.string.calculation)).filter {
                            it.typeName != getString(R.string.number_turns)
                        })
                    }
                    getString(R.string.frequency) -> {//频率
                        // All five frequency entries, ids 28 to 32, are offered.
                        typeInfos.addAll(getTypeMap().getValue(getString(R.string.frequency)))

                    }
                    "Swolf"-> {//swolf
                        // Swolf and DPS are keyed by literals, not resources. The same literal
                        // must appear in keyGroups and in initTypes for these lookups to match.
                        typeInfos.addAll(getTypeMap().getValue("Swolf"))
                    }
                    "DPS"-> {//DPS
                        typeInfos.addAll(getTypeMap().getValue("DPS"))
                    }
                }
            }
            // Code 5 takes a narrower cut than code 2 of the same three categories listed in
            // keyGroups[2].
            5 -> {
                when (categoryName) {
                    getString(R.string.timing) -> {//计时
                        // Only the total time entry (id 0) is offered.
                        typeInfos.add(getTypeMap().getValue(getString(R.string.timing))[0])
                    }
                    getString(R.string.text_hr) -> {//心率
                        // Uses the same heart rate filter as code 2, which yields ids 15, 16, 18
                        // and 19.
                        typeInfos.addAll(getTypeMap().getValue(getString(R.string.text_hr)).filter {
                            it.typeName != getString(R.string.round_com_avg_bpm)
                        })
                    }
                    getString(R.string.calculation) -> {//计数
                        // Unlike code 2, code 5 offers only kcal (id 25), not trips.
                        typeInfos.add(getTypeMap().getValue(getString(R.string.calculation))[0])
                    }
                }
            }
        }

        // A name that matches no branch falls through to an empty list. Examples are the step
        // category under code 2, or distance under code 5.
        return typeInfos
    }

    override fun initTypes() {
        // The category key comes from R.string.timing, while the first entry's name comes from
        // R.string.time. The entry name and the category title can therefore differ.
        val timing = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.timing)
        val timing2 = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.time)
        val roundTime = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.round_time)
        //数据 名称 需要从资源取值
        val timingTypes = listOf(
                TypeInfo(0, timing2, "01:30:30"),
                TypeInfo(1, roundTime, "01:30:30")
        )
        // distanceTitle and distance read the same resource, so the total distance entry carries
        // the category's own name. The pace, speed and heart rate groups below repeat this
        // pattern.
        var distanceTitle = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_distance)
        var distance = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_distance)
        val roundDistance = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.round_distance)
        val distanceTypes = listOf(
                TypeInfo(2, distance, "20.00"),
                TypeInfo(3, roundDistance, "20.00")
        )
        val paceTitle = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_pace)
        val pace = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_pace)
        val pa = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.com_avg_pace)
        val paceI = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.round_com_avg_pace)
        val paceJ = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.com_fast_pace)
        val paceK = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.com_low_pace)
        val paceTypes = listOf(
                TypeInfo(4, pace, "05'40\""),
                TypeInfo(5,pa ,"05'40\""),
                TypeInfo(6,paceI ,"05'40\""),
                TypeInfo(7,paceJ ,"05'40\""),
                TypeInfo(8, paceK, "05'40\""))
        val speed = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_speed)
        val speed2 = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_speed)
        val com_avg_speed = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_speed_avg)
        val round_speed_avg = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.round_speed_avg)
        val com_fast_speed = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.com_fast_speed)
        val com_low_speed = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.com_low_speed)
        val speedTypes = listOf(
                TypeInfo(9, speed2, "12"),
                TypeInfo(10, com_avg_speed, "12"),
                TypeInfo(11, round_speed_avg, "12"),
                TypeInfo(12, com_fast_speed, "13"),
                TypeInfo(13, com_low_speed, "11")
        )

        val com_avg_dps = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.com_avg_dps)
        val DPSTypes = listOf(
            TypeInfo(14, com_avg_dps, "55"))
        val hr = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_hr)
        val hr2 = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_hr)
        val com_avg_bpm = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.com_avg_bpm)
        val round_com_avg_bpm = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.round_com_avg_bpm)
        val max_hr = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_max_hr)
        val min_hr = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_min_hr)
        // getTypeInfos removes entry 17 by its name. It must keep round_com_avg_bpm as its
        // resource for that filter to find it.
        val hrTypes = listOf(
                TypeInfo(15, hr2, "120"),
                TypeInfo(16, com_avg_bpm, "120"),
                TypeInfo(17, round_com_avg_bpm, "120"),
                TypeInfo(18, max_hr, "150"),
                TypeInfo(19, min_hr, "100")
        )
        // rs and text_step_num read the same resource. rs is the key that keyGroups[1] excludes
        // for code 2, and entry 22 shares that name.
        val rs = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_step_num)
        val step = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.step)
        val round_step = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.round_step)
        val text_step_num = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_step_num)
        val text_step_avg = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_step_avg)
        val round_step_avg = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.round_step_avg)
        val step_types = listOf(
                TypeInfo(20,step ,"6666"),
                TypeInfo(21,round_step ,"6666"),
                TypeInfo(22,text_step_num ,"150"),
                TypeInfo(23,text_step_avg ,"150"),
                TypeInfo(24,round_step_avg ,"150")
        )

        val calculationTitle = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.calculation)
        // The variable turns holds the kcal unit text. The lap count is numberTurns, which code
        // 2's filter removes by name.
        val turns = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.text_kcal_unit)
        val numberTurns = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.number_turns)
        val numberTrips = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.trips)

        // Ids run from 0 to 33 across all categories, and each id is used once. Trips (id 33)
        // comes after 25 and 26 here, so within this list the ids are not consecutive.
        val calculationTypes = listOf(
                TypeInfo(25,turns , "888"),//kcal
                TypeInfo(26,numberTurns , "5"),//圈数
                TypeInfo(33,numberTrips ,"5")//趟数
        )
        val com_swolf = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.swolf)
        val Swolf = listOf(
                TypeInfo(27,com_swolf ,"50"))//swolf

        val frequency = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.frequency)
        val frequency_num = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.frequency_num)
        val com_frequency = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.frequency)
        val frequency_avg = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.frequency_avg)
        val max_frequency = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.frequency_max)
        val min_frequency = ResourceUtil.getString(LibApplication.application.applicationContext, R.string.frequency_min)
        // com_frequency reads the same resource as the category key, so entry 29 shares the
        // category title. Code 2 returns all five entries.
        val frequencyTypes = listOf(
                TypeInfo(28,frequency_num ,"150"),
                TypeInfo(29,com_frequency ,"50"),
                TypeInfo(30,frequency_avg ,"50"),
                TypeInfo(31,max_frequency ,"50"),
                TypeInfo(32,min_frequency ,"50")
        )
        // putAll replaces any list already stored under the same key, so calling this a second
        // time overwrites rather than appends. These keys must equal the getString results used by
        // the lookups. Otherwise the getValue calls for codes 2 and 5 throw
        // NoSuchElementException.
        getTypeMap().putAll(
                mapOf(
                        timing to timingTypes,
                        distanceTitle to distanceTypes,
                        paceTitle to paceTypes,
                        speed to speedTypes,
                        "DPS" to DPSTypes,
                        hr to hrTypes,
                        rs to step_types,
                        calculationTitle to calculationTypes,
                        "Swolf" to Swolf,
                        frequency to frequencyTypes
                )
        )
    }


}
