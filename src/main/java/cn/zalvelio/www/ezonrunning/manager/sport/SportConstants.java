/*
 * Constants used by the sport managers. The SPORT_INDEX values cache the type codes returned by
 * SportMovementEntityDao getters; the action strings name broadcast intents. Every value is
 * computed once, when the class is first loaded. For that reason, LibApplication must already have
 * its application instance at that moment, or the package-name lookups cannot succeed.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import cn.zalvelio.www.ble.BLEService;
import cn.zalvelio.www.database.dao.SportMovementEntityDao;

import com.cyrorio.lib.base.app.LibApplication;

public class SportConstants {

    /**
     * Each index field copies the value its getter returns at class load, so code compares against
     * these fields rather than calling the DAO again. SportRecoveryManager, for example, branches
     * on index 03 and index 07.
     */
    public static final int SPORT_INDEX_01 = SportMovementEntityDao.getTypeAll();
    public static final int SPORT_INDEX_02 = SportMovementEntityDao.Companion.getUnknownType();
    public static final int SPORT_INDEX_03 = SportMovementEntityDao.Companion.getTotalType();
    public static final int SPORT_INDEX_04 = SportMovementEntityDao.Companion.getRunType();
    public static final int SPORT_INDEX_05 = SportMovementEntityDao.getTypeWalk();
    public static final int SPORT_INDEX_06 = SportMovementEntityDao.getTypeHiking();
    public static final int SPORT_INDEX_07 = SportMovementEntityDao.getTypeCycle();

    /**
     * The remaining type codes come from the same DAO getters, grouped as in the DAO.
     */
    public static final int SPORT_INDEX_08 = SportMovementEntityDao.getTypeSwim();
    public static final int SPORT_INDEX_09 = SportMovementEntityDao.getTypeClimb();
    public static final int SPORT_INDEX_10 = SportMovementEntityDao.getTypeRowing();
    public static final int SPORT_INDEX_11 = SportMovementEntityDao.getTypeTreadmill();
    public static final int SPORT_INDEX_12 = SportMovementEntityDao.getTypeSkate();
    public static final int SPORT_INDEX_13 = SportMovementEntityDao.getTypeBadminton();
    public static final int SPORT_INDEX_14 = SportMovementEntityDao.getTypeGolf();
    public static final int SPORT_INDEX_15 = SportMovementEntityDao.getTypeFootball();
    public static final int SPORT_INDEX_16 = SportMovementEntityDao.getTypeBasketball();
    public static final int SPORT_INDEX_17 = SportMovementEntityDao.getTypeVolleyball();

    public static final int SPORT_INDEX_18 = SportMovementEntityDao.getTypePingpong();
    public static final int SPORT_INDEX_19 = SportMovementEntityDao.getTypeStrength();
    public static final int SPORT_INDEX_20 = SportMovementEntityDao.getTypeTrail();
    public static final int SPORT_INDEX_21 = SportMovementEntityDao.getTypeFree();
    public static final int SPORT_INDEX_22 = SportMovementEntityDao.getTypeIndoor();
    public static final int SPORT_INDEX_23 = SportMovementEntityDao.getTypeOutdoor();

    public static final int SPORT_INDEX_24 = SportMovementEntityDao.getTypeAerobic();

    /**
     * The alias getters give further codes for badminton and strength, so one sport may match more
     * than one index field.
     */
    public static final int SPORT_INDEX_25 = SportMovementEntityDao.getTypeBadmintonAlias();

    public static final int SPORT_INDEX_26 = SportMovementEntityDao.getTypeStrengthAlias();

    public static final int SPORT_INDEX_27 = SportMovementEntityDao.getTypeYoga();
    public static final int SPORT_INDEX_28 = SportMovementEntityDao.getTypeJumpRope();
    public static final int SPORT_INDEX_29 = SportMovementEntityDao.getTypeTennis();

    /**
     * Prefixing the application's package name makes the action string distinct for each installed
     * package.
     */
    public static final String SPORT_DATA_ACTION = LibApplication.getApplication().getPackageName()
            + ".ACTION_SERVICE_NOTIFICATION_SPORT_DATA";

    public static final String SPORT_STOP_ACTION = LibApplication.getApplication().getPackageName()
            + ".ACTION_SERVICE_SPORT_STOP";

    public static final String SPORT_STOP_EXIT_ACTION = LibApplication.getApplication().getPackageName()
            + ".ACTION_SERVICE_SPORT_STOP_EXIT";

    /**
     * Mirrors BLEService's sport-state action so callers can read it from this class without
     * referring to BLEService.
     */
    public static final String BLE_SERVICE_ACTION = BLEService.sportStateAction;
}
