/*
 * Turns a card name string into a new CardViewHolder, and tells a refresh which names to update
 * together and how many grid columns a card takes. A resolver set in cardCreator is asked first,
 * and only when it returns null does the built-in name table pick the holder. The cards created
 * here reach back to cardActionHandler when clicked, so this object is the shared state that links
 * the cards to whoever handles their actions. Both hooks are plain mutable fields, so any holder
 * created before they are assigned uses whatever value they hold at that moment.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import com.cyrorio.lib.base.utils.EZLog

object CardFactory {
    /**
     * Optional override hook: createCard returns its non-null result as is and skips the built-in
     * mapping, so it can replace any name, including known ones.
     */
    var cardCreator: ItemResolver? = null
    /**
     * Click sink shared by all cards. The cards shown call it with the view's context, an integer
     * code (8, 10 or 11) and null.
     */
    var cardActionHandler: EventListener? = null

    /**
     * Names of the known cards. Names here with no branch of their own in createCard, such as
     * FindRunnerCard and MoreInfoCard, still come back as a MoreInfoCard.
     */
    val cardNames : ArrayList<String> = arrayListOf(
            "SportTodayDataCard",
            "SportTodayStepCard",
            "SleepDataCard",
            "KCalDataCard",
            "LastSportDataCard",
            "ActivitiesCard",
            "MonthReportCard",
            "LoginCard",
            "RecommendMarathonCard",
            "RecommendTrainingCard",
            "SportDataCard",
            "FindRunnerCard",
            "TodayTrainingCard",
            "TodayTrainingStatus",
            "TodayTrainingCompletedCard",
            "TrainingPlanCompletedCard",
            "StaminaCard",
            "BPDataCard",
            "OxygenDataCard",
            "SportIntensity",
            "VO2MAXCard",
            "HRDataCard",
            "TotalStaminaCard",
            "RusuanCard",
            "MarthonTimeCard",
            "MensesDataCard",
            "MoreInfoCard",
            "SettingCard"
    )

    fun createCard(item: String): CardViewHolder {
        EZLog.d("zmh train createCard:$item")
        // The early return happens only on a non-null result. A missing resolver or a null result
        // falls through to the table below.
        cardCreator?.resolve(item)?.let { return it }
        var holder: CardViewHolder
        // Any name not matched, including typos, yields a MoreInfoCard rather than failing.
        // ActivitiesCard and MonthReportCard share ActivityCardViewHolder, told apart by the name
        // passed in.
        when (item) {
            "SportTodayDataCard" -> holder = SportTodayDataCard()
            "SportTodayStepCard" -> holder = SportTodayStepCard()
            "SleepDataCard" -> holder = SleepDataCardWidget()
            "KCalDataCard" -> holder = KCalDataCard()
            "LastSportDataCard" -> holder = LastSportCard()
            "ActivitiesCard" -> holder = ActivityCardViewHolder(
                    "ActivitiesCard")
            "LoginCard" -> holder = LoginCard()
            "RecommendMarathonCard" -> holder = MarathonCard()
            "RecommendTrainingCard" -> holder = TrainingCard()
            "SportDataCard" -> holder = SportDataCardWidget()
            "TodayTrainingCard" -> holder = TodayTrainingCard()
            "TodayTrainingStatus" -> holder = TodayTrainingStatusCard()
            "TodayTrainingCompletedCard" -> holder = TodayTrainingCompletedCard()
            "TrainingPlanCompletedCard" -> holder = TrainingPlanCompletedCard()
            "StaminaCard" -> holder = StaminaCard()
            "BPDataCard" -> holder = BloodPressureCardViewHolder()
            "OxygenDataCard" -> holder = OxygenCard()
            "SportIntensity" -> holder = SportIntensityCardWidget()
            "VO2MAXCard" -> holder = Vo2MaxCard()
            "HRDataCard" -> holder = LastHRDataCardViewHolder()
            "TotalStaminaCard" -> holder = TotalStaminaCard()
            "RusuanCard" -> holder = LactateCard()
            "MarthonTimeCard" -> holder = MarathonTimeCard()
            "MensesDataCard" -> holder = MensesCard()
            "MonthReportCard" -> holder = ActivityCardViewHolder(
                    "MonthReportCard")
            "SettingCard" -> holder = SettingCardWidget()
            else -> holder = MoreInfoCard()
        }
        return holder
    }

    /**
     * MVVM刷新数据，有相关联的item，需要一次性返回，一起更新
     */
    fun getRelatedCards(item: String): List<String> {
        // A TodayTrainingCard refresh expands to five names, itself included, so the training and
        // marathon cards update in one pass. Every other name returns a one-element list of
        // itself.
        return when (item) {
            "TodayTrainingCard" -> {
                listOf("RecommendTrainingCard",
                        "TodayTrainingCard",
                        "TodayTrainingCompletedCard",
                        "TrainingPlanCompletedCard",
                        "RecommendMarathonCard")
            }
            else -> listOf(item)
        }
    }

    /**
     * For example, "LoginCard" is not full span, so it gets 1. "SleepDataCard", or any unknown
     * name, gets 2.
     */
    fun getCardSpan(item: String) : Int {
        return if (isFullSpan(item)) 2 else 1
    }

    fun isFullSpan(item : String) : Boolean {
        // Only these six names are half width. Everything else, unlisted or unknown names
        // included, defaults to full width.
        return when (item) {
            "LastSportDataCard",
            "SportTodayDataCard",
            "ActivitiesCard",
            "LoginCard",
            "MonthReportCard",
            "SettingCard" -> false
            else -> true
        }
    }
}
