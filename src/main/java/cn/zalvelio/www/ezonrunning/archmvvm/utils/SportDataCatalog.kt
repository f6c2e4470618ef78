/*
 * Supplies, for each sport type, the data categories and the items within them that may be shown,
 * by filtering one shared map from category name to TypeInfo lists. initTypes writes every
 * category into getTypeMap. getCategoryNames then filters the map's keys through nameFilters, and
 * getTypeInfos looks up one category and drops items whose typeValue is listed in
 * typeValueFilters. The two filter maps work independently, so a category hidden by name can still
 * be read through getTypeInfos if a caller asks for it directly. Both getters only read the map,
 * so they reflect whatever it holds at call time.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import cn.zalvelio.www.ezonrunning.common.R

import com.cyrorio.lib.base.app.LibApplication

/**
 * Picks the data categories and items for a sport type from one shared type map. Category names
 * are matched by their exact text, so each name in nameFilters must be built the same way as its
 * key in initTypes (getString or getResString, or the literal "DPS"). If they are built
 * differently, the text will not match and the filter will quietly do nothing.
 */
class SportDataCatalog : TypeInfoCatalog() {

    // 配置每项 sportType 要过滤掉的 fatherTypeName；sportType 为 5、12~15 时则为只保留的 fatherTypeName
    private val nameFilters: Map<Int, List<String>> = mapOf(
        0 to listOf(
            "DPS", getString(R.string.text_bicycle_cadence), getString(R.string.text_common_work), getString(R.string.frequency), getString(R.string.text_common_glide_ratio)
        ),
        3 to listOf(
            "DPS", getString(R.string.text_step_num), getString(R.string.frequency)
        ),
        10 to listOf(
            "DPS", getString(R.string.text_bicycle_cadence), getString(R.string.text_common_work), getString(R.string.frequency)
        ),
        2 to listOf(
            getString(R.string.text_common_loc), getString(R.string.text_bicycle_cadence), getString(R.string.text_common_work),getString(R.string.text_step_num),  getString(R.string.text_common_latitude),getString(R.string.text_common_compass), getString(R.string.text_common_glide_ratio)
        ),
        4 to listOf(
            getString(R.string.text_common_loc), getString(R.string.text_bicycle_cadence), getString(R.string.text_common_work),getString(R.string.text_step_num),  getString(R.string.text_common_latitude),getString(R.string.text_common_compass), getString(R.string.text_common_glide_ratio)
        ),
        8 to listOf(
             getString(R.string.text_bicycle_cadence), getString(R.string.text_common_work), getString(R.string.frequency), "DPS"
        ),
        1 to listOf(
            getString(R.string.text_bicycle_cadence), getString(R.string.text_common_work), getString(R.string.frequency), "DPS"
        ),
        11 to listOf(
            getString(R.string.text_common_loc), getString(R.string.text_bicycle_cadence), getString(R.string.text_common_work), getString(R.string.frequency), "DPS", getString(R.string.temperature),
            getString(R.string.text_common_latitude), getString(R.string.text_common_glide_ratio), getString(R.string.text_common_compass)
        ),
        12 to listOf(
           LibApplication.getResString(R.string.timing),LibApplication.getResString(R.string.text_hr),LibApplication.getResString(R.string.calculation)
        ),
        13 to listOf(
            LibApplication.getResString(R.string.timing),LibApplication.getResString(R.string.text_hr),LibApplication.getResString(R.string.calculation)
        ),
        14 to listOf(
            LibApplication.getResString(R.string.timing),LibApplication.getResString(R.string.text_hr),LibApplication.getResString(R.string.calculation)
        ),
        5 to listOf(
            LibApplication.getResString(R.string.timing),LibApplication.getResString(R.string.text_hr),LibApplication.getResString(R.string.calculation)
        ),
        15 to listOf(
            LibApplication.getResString(R.string.timing),LibApplication.getResString(R.string.text_hr),LibApplication.getResString(R.string.calculation)
        ),

    )

    // 配置每项 sportType 要过滤掉的 typeValue（只展示可显示的）
    private val typeValueFilters: Map<Int, List<Int>> = mapOf(
        0 to listOf(
            47, 48,
            49, 50, 51,
            52, 53,
            54, 55, 56,
            57, 58,
            33, 72, 73
        ),
        3 to listOf(
            33, 72, 73
        ),
        10 to listOf(
            33, 72, 73
        ),
        2 to listOf(
            1, 3, 47, 48,
            6, 49, 50, 51,
            7, 53, 11, 54,
            55, 56, 57, 58,
            59, 60, 17, 33,
            26, 72, 73
        ),
        4 to listOf(
            1, 3, 47, 48,
            6, 49, 50, 51,
            7, 53, 11, 54,
            55, 56, 57, 58,
            59, 60, 17, 34,
            26, 72, 73
        ),
        8 to listOf(
            52, 53,
            33, 72, 73
        ),
        1 to listOf(
            33, 72, 73
        ),
        11 to listOf(
            1, 3, 47, 48,
            6, 49, 50, 51,
            7, 53, 11, 54,
            55, 56, 57, 58,
            59, 60, 21, 24,
            33, 26, 72, 73
        ),
        12 to listOf(
            1, 26,33, 72, 73
        ),
        13 to listOf( 1, 26,33, 72, 73),
        14 to listOf( 1, 26,33, 72, 73),
        5 to listOf( 1, 26,33, 72, 73),
        15 to listOf( 1, 26,33)
    )


    /**
     * Builds the category list by walking the map's keys in the map's own iteration order, so the
     * result follows the map and not the order written in nameFilters. For example, sportType 12
     * keeps only the timing, heart rate and calculation keys. sportType 0 drops DPS, cadence,
     * work, frequency and glide ratio and keeps every other key.
     */
    override fun getCategoryNames(sportType: Int): List<String> {
        // A new list is built on each call, so a caller that changes the returned list does not
        // change the shared map.
        val result = mutableListOf<String>()

        // This branch decides whether the nameFilters entry is an allow list or a deny list for
        // the sport type. typeValueFilters has no such switch and always removes the items it
        // lists.
        when (sportType) {
            // All five of these sport types carry the same three-name list. If a sport type is
            // added to this branch without a nameFilters entry, its result is empty, because a
            // null list never compares equal to true.
            5,
            12,
            13,
            14,
            15-> {
                // contains(it) == true is false both for a name missing from the list and for a
                // missing list. Only names present in both the map and the list survive. A listed
                // name that the map does not hold is simply not returned.
                result.addAll(getTypeMap().keys.filter { nameFilters[sportType]?.contains(it) == true })
            }
            else -> {
                // != true keeps a key when the list lacks it, and also when the sport type has no
                // entry at all. So a sport type with no nameFilters entry, such as 6, 7 or 9, gets
                // every category in the map.
                result.addAll(getTypeMap().keys.filter { nameFilters[sportType]?.contains(it) != true })
            }
        }


        // The result can be empty if the map has not been filled yet, or if every key is filtered
        // out.
        return result
    }

    /**
     * Returns the items of one category for a sport type. This method does not check whether
     * categoryName passed getCategoryNames for that sport type, so hidden categories stay hidden
     * only if the caller asks for names from that list. For example, with sportType 12 the
     * calculation category holds 25, 26, 33, 71, 72 and 73. The filter 1, 26, 33, 72, 73 leaves 25
     * and 71. The shorter filter for sportType 15 leaves 25, 71, 72 and 73.
     */
    override fun getTypeInfos(sportType: Int, categoryName: String): List<TypeInfo> {
        // A new list is returned on each call, so callers may change it without touching the
        // stored category lists.
        val result = mutableListOf<TypeInfo>()

        // Map keys are unique, so this matches at most one entry. An unknown or mistyped name
        // matches nothing, and the method returns an empty list rather than failing.
        val filtered = getTypeMap().filterKeys { it == categoryName }
        // flatten turns the zero or one matched list into a single list. It keeps the item order
        // written in initTypes, and the filter below keeps that order too.
        val allItems = filtered.values.flatten()

        // 没有配置过滤项时不过滤
        result.addAll(allItems.filter { typeValueFilters[sportType]?.contains(it.typeValue) != true })

        // Example for sportType 2 and the distance category: items 2, 3, 47 and 48, minus the
        // listed 1, 3, 47 and 48, leave only 2. A listed value that the category does not hold,
        // such as 1 here, has no effect. A sport type with no typeValueFilters entry, such as 7,
        // gets all items back.
        return result
    }

    /**
     * Writes every known category, with its items, into the shared map that both getters read. The
     * keys here are resolved from resources each time this runs, but nameFilters is resolved once,
     * when the object is constructed. The two line up only while both resolve a resource to the
     * same text. Type values 28 to 32 appear under both frequency keys with different sample
     * strings, so the samples a caller sees depend on which entry the map ends up holding.
     */
    override fun initTypes() {
        // In a mapOf with equal keys, the later pair wins. So if getString and getResString
        // return the same text for the frequency resource, the final frequency list replaces the
        // earlier one. putAll likewise overwrites any keys already in the map, so calling this
        // again refreshes the entries instead of duplicating them.
        getTypeMap().putAll( mapOf(
            LibApplication.getResString(R.string.timing) to listOf(
                TypeInfo(0, LibApplication.getResString(R.string.time), "01:30:30"),
                TypeInfo(1, LibApplication.getResString(R.string.round_time), "01:30:30")
            ),
            getString(R.string.text_common_loc) to listOf(
                TypeInfo(46, getString(R.string.text_common_loc), "- -°--.--")
                ),
            LibApplication.getResString(R.string.text_distance) to listOf(
                TypeInfo(2, LibApplication.getResString(R.string.text_distance), "20.00"),
                TypeInfo(3, LibApplication.getResString(R.string.round_distance), "20.00"),
                TypeInfo(47, getString(R.string.text_distance_3d), "20.00"),
                TypeInfo(48, getString(R.string.text_distance_3d_lap), "20.00")
            ),

            LibApplication.getResString(R.string.text_pace) to listOf(
                TypeInfo(4, LibApplication.getResString(R.string.text_pace), "05'40\""),
                TypeInfo(5, LibApplication.getResString(R.string.com_avg_pace), "05'40\""),
                TypeInfo(6, LibApplication.getResString(R.string.round_com_avg_pace), "05'40\""),
                TypeInfo(7, LibApplication.getResString(R.string.com_fast_pace), "05'40\""),
                TypeInfo(8, LibApplication.getResString(R.string.com_low_pace), "05'40\""),
                TypeInfo(49, getString(R.string.text_pace_3d), "05'40\""),
                TypeInfo(50, getString(R.string.text_pace_3d_avg), "05'40\""),
                TypeInfo(51, getString(R.string.text_pace_3d_lap_avg), "05'40\""),
                TypeInfo(52, getString(R.string.text_pace_3d_fast), "05'40\""),
                TypeInfo(53, getString(R.string.text_pace_3d_slow), "05'40\""),

            ),
            LibApplication.getResString(R.string.text_speed) to listOf(
                TypeInfo(9, LibApplication.getResString(R.string.text_speed), "12"),
                TypeInfo(10, LibApplication.getResString(R.string.text_speed_avg), "12"),
                TypeInfo(11, LibApplication.getResString(R.string.round_speed_avg), "12"),
                TypeInfo(12, LibApplication.getResString(R.string.com_fast_speed), "13"),
                TypeInfo(13, LibApplication.getResString(R.string.com_low_speed), "11"),
                TypeInfo(54, getString(R.string.text_speed_3d), "12"),
                TypeInfo(55, getString(R.string.text_speed_3d_avg), "12"),
                TypeInfo(56, getString(R.string.text_speed_3d_lap_avg), "12"),
                TypeInfo(57, getString(R.string.text_speed_3d_fast), "13"),
                TypeInfo(58, getString(R.string.text_speed_3d_slow), "11"),
                TypeInfo(59, getString(R.string.text_speed_vertical), "13"),
                TypeInfo(60, getString(R.string.text_speed_vertical_avg), "11")
            ),

            "DPS" to listOf(
                TypeInfo(14, LibApplication.getResString(R.string.com_avg_dps), "55"),
                TypeInfo(34, "DPS", "55")
            ),
            LibApplication.getResString(R.string.text_hr) to listOf(
                TypeInfo(15, LibApplication.getResString(R.string.text_hr), "120"),
                TypeInfo(16, LibApplication.getResString(R.string.com_avg_bpm), "120"),
                TypeInfo(17, LibApplication.getResString(R.string.round_com_avg_bpm), "120"),
                TypeInfo(18, LibApplication.getResString(R.string.text_max_hr), "150"),
                TypeInfo(19, LibApplication.getResString(R.string.text_min_hr), "100")

            ),
            LibApplication.getResString(R.string.text_step_num) to listOf(
                TypeInfo(20, LibApplication.getResString(R.string.step), "6666"),
                TypeInfo(21, LibApplication.getResString(R.string.round_step), "6666"),
                TypeInfo(22, LibApplication.getResString(R.string.text_step_num), "150"),
                TypeInfo(23, LibApplication.getResString(R.string.text_step_avg), "150"),
                TypeInfo(24, LibApplication.getResString(R.string.round_step_avg), "150")
            ),
                getString(R.string.text_bicycle_cadence) to listOf(
                TypeInfo(37, getString(R.string.text_bicycle_cadence), "150"),
                TypeInfo(38, getString(R.string.text_bicycle_cadence_avg), "150"),
                TypeInfo(39, getString(R.string.text_bicycle_cadence_lap_avg), "150")
            ),
                getString(R.string.text_common_work) to listOf(
                TypeInfo(40, getString(R.string.text_common_work_total), "1500"),
                TypeInfo(41, getString(R.string.text_common_work_total_lap), "1500"),
                TypeInfo(42, getString(R.string.text_common_power), "1500"),
                TypeInfo(43, getString(R.string.text_common_power_max), "1500"),
                TypeInfo(44, getString(R.string.text_common_power_avg), "1500"),
                TypeInfo(45, getString(R.string.text_common_power_avg_lap), "1500")
                ),
            LibApplication.getResString(R.string.calculation) to listOf(
                TypeInfo(25, LibApplication.getResString(R.string.text_kcal_unit), "888"),
                TypeInfo(26, LibApplication.getResString(R.string.number_turns), "5"),
                TypeInfo(33, LibApplication.getResString(R.string.trips), "5"),
                TypeInfo(71, getString(R.string.text_common_battery), "85"),
                TypeInfo(72, getString(R.string.text_common_sets), "5"),
                TypeInfo(73, getString(R.string.text_common_reps), "5"),
            ),
                getString(R.string.frequency) to listOf(
                TypeInfo(28, getString(R.string.frequency_num), "150"),
                TypeInfo(29, getString(R.string.frequency), "150"),
                TypeInfo(30, getString(R.string.frequency_avg), "150"),
                TypeInfo(31, getString(R.string.frequency_max), "150"),
                TypeInfo(32, getString(R.string.frequency_min), "150")
            ),
            getString(R.string.temperature) to listOf(
                TypeInfo(35, getString(R.string.temperature), "26°")
            ),
            getString(R.string.text_common_latitude) to listOf(
                TypeInfo(61, getString(R.string.text_altitude_ascent_max), "150"),
                TypeInfo(62, getString(R.string.text_altitude_descent_max), "150"),
                TypeInfo(63, getString(R.string.text_altitude_max), "150"),
                TypeInfo(64, getString(R.string.text_altitude_min), "150"),
                TypeInfo(65, getString(R.string.text_altitude_ascent_total), "150"),
                TypeInfo(66, getString(R.string.text_altitude_descent_total), "150"),
                TypeInfo(67, getString(R.string.text_altitude), "150"),
                TypeInfo(68, getString(R.string.text_altitude_barometric), "150")
            ),
            getString(R.string.text_common_compass) to listOf(
                TypeInfo(36, getString(R.string.text_common_compass), "--")
            ),
            getString(R.string.text_common_glide_ratio) to listOf(
                TypeInfo(69, getString(R.string.text_common_glide_ratio), "--"),
                TypeInfo(70, getString(R.string.text_common_glide_ratio_avg), "--")
            ),
            LibApplication.getResString(R.string.frequency) to listOf(
                TypeInfo(28, LibApplication.getResString(R.string.frequency_num), "150"),
                TypeInfo(29, LibApplication.getResString(R.string.frequency), "50"),
                TypeInfo(30, LibApplication.getResString(R.string.frequency_avg), "50"),
                TypeInfo(31, LibApplication.getResString(R.string.frequency_max), "50"),
                TypeInfo(32, LibApplication.getResString(R.string.frequency_min), "50")
            )
        ))
    }


}
