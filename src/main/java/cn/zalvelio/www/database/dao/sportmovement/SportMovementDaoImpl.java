package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportMovementIsReadEntity;
import cn.zalvelio.www.database.entity.query.AllDataEntity;
import cn.zalvelio.www.database.entity.query.AvgDataEntity;
import cn.zalvelio.www.database.entity.query.RangeDataEntity;
import cn.zalvelio.www.database.entity.query.SportStatisticsData;
import cn.zalvelio.www.database.entity.query.SumDataQueryEntity;
import cn.zalvelio.www.database.entity.query.TimeAndMeterKcalEntity;
import cn.zalvelio.www.database.entity.query.YearDataEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation of SportMovementDao.
 */
public final class SportMovementDaoImpl implements SportMovementDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFlowId;

  private final EntityInsertionAdapter<SportMovementEntity> __insertionAdapterOfSportMovementEntity;

  private final SharedSQLiteStatement __preparedStmtOfMarkLocalDeleted;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCompoundFlowId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  public SportMovementDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteByFlowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SportMovementEntity WHERE flowId = ?";
        return _query;
      }
    };
    this.__insertionAdapterOfSportMovementEntity = new EntityInsertionAdapter<SportMovementEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SportMovementEntity` (`id`,`metaId`,`serverIdd`,`startTimestamp`,`startTime`,`endTime`,`year`,`month`,`day`,`duration`,`actualDuration`,`totalMetres`,`totalSteps`,`totalKcals`,`avgHeartRate`,`maxHeartRate`,`avgSpeed`,`avgPace`,`avgSteps`,`stepSize`,`photoPath`,`upateTime`,`userId`,`isSynced`,`isDeleted`,`isLocalDeleted`,`flowId`,`deviceTypeId`,`deviceUUID`,`sportType`,`watchVer`,`dataFlag`,`trainingData`,`isValid`,`compoundFlowId`,`dataMetricType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SportMovementEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getMetaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMetaId());
        }
        if (value.getServerIdd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getServerIdd());
        }
        if (value.getStartTimestamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getStartTimestamp());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndTime());
        }
        if (value.getYear() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getYear());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMonth());
        }
        if (value.getDay() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDay());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDuration());
        }
        if (value.getActualDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getActualDuration());
        }
        if (value.getTotalMetres() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getTotalMetres());
        }
        if (value.getTotalSteps() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getTotalSteps());
        }
        if (value.getTotalKcals() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getTotalKcals());
        }
        if (value.getAvgHeartRate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getAvgHeartRate());
        }
        if (value.getMaxHeartRate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMaxHeartRate());
        }
        if (value.getAvgSpeed() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getAvgSpeed());
        }
        if (value.getAvgPace() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAvgPace());
        }
        if (value.getAvgSteps() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getAvgSteps());
        }
        if (value.getStepSize() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getStepSize());
        }
        if (value.getPhotoPath() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPhotoPath());
        }
        if (value.getUpateTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getUpateTime());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUserId());
        }
        if (value.isSynced() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.isSynced());
        }
        if (value.isDeleted() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.isDeleted());
        }
        if (value.isLocalDeleted() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.isLocalDeleted());
        }
        if (value.getFlowId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFlowId());
        }
        if (value.getDeviceTypeId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getDeviceTypeId());
        }
        if (value.getDeviceUUID() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getDeviceUUID());
        }
        if (value.getSportType() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getSportType());
        }
        if (value.getWatchVer() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getWatchVer());
        }
        if (value.getDataFlag() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getDataFlag());
        }
        if (value.getTrainingData() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getTrainingData());
        }
        if (value.isValid() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.isValid());
        }
        if (value.getCompoundFlowId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCompoundFlowId());
        }
        stmt.bindLong(36, value.getDataMetricType());
      }
    };
    this.__preparedStmtOfMarkLocalDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE SportMovementEntity SET isLocalDeleted=1 WHERE metaId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCompoundFlowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SportMovementEntity WHERE compoundFlowId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SportMovementEntity WHERE (userId = ? AND startTime =? AND endTime =? AND duration=? AND actualDuration=? AND sportType=? AND metaId = ?)";
        return _query;
      }
    };
  }

  @Override
  public int countHeartRateNoDevice(final String userId, final int totalMetres, final int duration, final List<Integer> sportTypes, final int validAvgHeartRate, final int year, final int month) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND totalMetres >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND duration >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND avgHeartRate>");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 AND year=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND month=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deviceTypeId=0");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, validAvgHeartRate);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, year);
    _argIndex = 6 + _inputSize;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SumDataQueryEntity sumTotalsWithDevice(final String userId, final List<Integer> isValid, final int duration, final int totalMetres, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ifNull(SUM(totalMetres) ,0) totalValue1,ifNull(SUM(duration) ,0) totalValue2 FROM SportMovementEntity WHERE isValid in(");
    final int _inputSize = isValid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 AND sportType in(");
    final int _inputSize1 = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize1);
    _stringBuilder.append(") AND duration>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND totalMetres>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deviceTypeId > 0");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3 + _inputSize + _inputSize1);
    int _argIndex = 1;
    for (Integer _item : isValid) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2 + _inputSize;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize + _inputSize1;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 3 + _inputSize + _inputSize1;
    _statement.bindLong(_argIndex, totalMetres);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalValue1 = CursorUtil.getColumnIndexOrThrow(_cursor, "totalValue1");
      final int _cursorIndexOfTotalValue2 = CursorUtil.getColumnIndexOrThrow(_cursor, "totalValue2");
      final SumDataQueryEntity _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpTotalValue1;
        if (_cursor.isNull(_cursorIndexOfTotalValue1)) {
          _tmpTotalValue1 = null;
        } else {
          _tmpTotalValue1 = _cursor.getInt(_cursorIndexOfTotalValue1);
        }
        final Integer _tmpTotalValue2;
        if (_cursor.isNull(_cursorIndexOfTotalValue2)) {
          _tmpTotalValue2 = null;
        } else {
          _tmpTotalValue2 = _cursor.getInt(_cursorIndexOfTotalValue2);
        }
        _result = new SumDataQueryEntity(_tmpTotalValue1,_tmpTotalValue2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SportMovementEntity findByDeviceAndStartTime(final String userId, final String deviceTypeId, final String deviceUUID, final String startTime) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE userId =?  AND deviceTypeId =? and deviceUUID =? AND startTime =? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (deviceTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceTypeId);
    }
    _argIndex = 3;
    if (deviceUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceUUID);
    }
    _argIndex = 4;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final SportMovementEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _result.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _result.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _result.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _result.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _result.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _result.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _result.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _result.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _result.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _result.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _result.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _result.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _result.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _result.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _result.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _result.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _result.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _result.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _result.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _result.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _result.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _result.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _result.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _result.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _result.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _result.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _result.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _result.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _result.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _result.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _result.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _result.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _result.setDataMetricType(_tmpDataMetricType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int sumDurationByMonth(final String userId, final int totalMetres, final int duration, final List<Integer> sportTypes, final int year, final int month) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(duration) sumDuration FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND totalMetres >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND duration >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND isDeleted=0 AND isLocalDeleted=0 AND year=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND month=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deviceTypeId=0");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, year);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportStatisticsData> getMonthlyDistance(final String userId, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(totalMetres) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND duration>=0 AND totalMetres>=0) AND isDeleted=0 AND isLocalDeleted=0 AND deviceTypeId > 0 GROUP BY year,month ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "typeValue");
      final List<SportStatisticsData> _result = new ArrayList<SportStatisticsData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportStatisticsData _item;
        _item = new SportStatisticsData();
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpTypeValue;
        _tmpTypeValue = _cursor.getInt(_cursorIndexOfTypeValue);
        _item.setTypeValue(_tmpTypeValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int sumDurationByMonthAny(final String userId, final int totalMetres, final int duration, final List<Integer> sportTypes, final int year, final int month) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(duration) sumDuration FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND totalMetres >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND duration >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND isDeleted=0 AND isLocalDeleted=0 AND year=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND month=");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, year);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<SportMovementEntity> observeLatestSport(final String userId, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM SportMovementEntity WHERE userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND isDeleted=0 AND isLocalDeleted=0 ORDER BY startTimestamp DESC limit 1");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"SportMovementEntity"}, false, new Callable<SportMovementEntity>() {
      @Override
      public SportMovementEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
          final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
          final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
          final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
          final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
          final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
          final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
          final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
          final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
          final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
          final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
          final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
          final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
          final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
          final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
          final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
          final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
          final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
          final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
          final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
          final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
          final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
          final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
          final SportMovementEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new SportMovementEntity();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final Long _tmpMetaId;
            if (_cursor.isNull(_cursorIndexOfMetaId)) {
              _tmpMetaId = null;
            } else {
              _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
            }
            _result.setMetaId(_tmpMetaId);
            final Long _tmpServerIdd;
            if (_cursor.isNull(_cursorIndexOfServerIdd)) {
              _tmpServerIdd = null;
            } else {
              _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
            }
            _result.setServerIdd(_tmpServerIdd);
            final Long _tmpStartTimestamp;
            if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
              _tmpStartTimestamp = null;
            } else {
              _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
            }
            _result.setStartTimestamp(_tmpStartTimestamp);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            _result.setStartTime(_tmpStartTime);
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            _result.setEndTime(_tmpEndTime);
            final Integer _tmpYear;
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmpYear = null;
            } else {
              _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            }
            _result.setYear(_tmpYear);
            final Integer _tmpMonth;
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _tmpMonth = null;
            } else {
              _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            }
            _result.setMonth(_tmpMonth);
            final Integer _tmpDay;
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null;
            } else {
              _tmpDay = _cursor.getInt(_cursorIndexOfDay);
            }
            _result.setDay(_tmpDay);
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            _result.setDuration(_tmpDuration);
            final Integer _tmpActualDuration;
            if (_cursor.isNull(_cursorIndexOfActualDuration)) {
              _tmpActualDuration = null;
            } else {
              _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
            }
            _result.setActualDuration(_tmpActualDuration);
            final Integer _tmpTotalMetres;
            if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
              _tmpTotalMetres = null;
            } else {
              _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
            }
            _result.setTotalMetres(_tmpTotalMetres);
            final Integer _tmpTotalSteps;
            if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
              _tmpTotalSteps = null;
            } else {
              _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
            }
            _result.setTotalSteps(_tmpTotalSteps);
            final Integer _tmpTotalKcals;
            if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
              _tmpTotalKcals = null;
            } else {
              _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
            }
            _result.setTotalKcals(_tmpTotalKcals);
            final Integer _tmpAvgHeartRate;
            if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
              _tmpAvgHeartRate = null;
            } else {
              _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
            }
            _result.setAvgHeartRate(_tmpAvgHeartRate);
            final Integer _tmpMaxHeartRate;
            if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
              _tmpMaxHeartRate = null;
            } else {
              _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
            }
            _result.setMaxHeartRate(_tmpMaxHeartRate);
            final Float _tmpAvgSpeed;
            if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
              _tmpAvgSpeed = null;
            } else {
              _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
            }
            _result.setAvgSpeed(_tmpAvgSpeed);
            final Integer _tmpAvgPace;
            if (_cursor.isNull(_cursorIndexOfAvgPace)) {
              _tmpAvgPace = null;
            } else {
              _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
            }
            _result.setAvgPace(_tmpAvgPace);
            final Integer _tmpAvgSteps;
            if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
              _tmpAvgSteps = null;
            } else {
              _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
            }
            _result.setAvgSteps(_tmpAvgSteps);
            final Integer _tmpStepSize;
            if (_cursor.isNull(_cursorIndexOfStepSize)) {
              _tmpStepSize = null;
            } else {
              _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
            }
            _result.setStepSize(_tmpStepSize);
            final String _tmpPhotoPath;
            _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
            _result.setPhotoPath(_tmpPhotoPath);
            final Long _tmpUpateTime;
            if (_cursor.isNull(_cursorIndexOfUpateTime)) {
              _tmpUpateTime = null;
            } else {
              _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
            }
            _result.setUpateTime(_tmpUpateTime);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final Integer _tmpIsSynced;
            if (_cursor.isNull(_cursorIndexOfIsSynced)) {
              _tmpIsSynced = null;
            } else {
              _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
            }
            _result.setIsSynced(_tmpIsSynced);
            final Integer _tmpIsDeleted;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            _result.setIsDeleted(_tmpIsDeleted);
            final Integer _tmpIsLocalDeleted;
            if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
              _tmpIsLocalDeleted = null;
            } else {
              _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
            }
            _result.setIsLocalDeleted(_tmpIsLocalDeleted);
            final String _tmpFlowId;
            _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
            _result.setFlowId(_tmpFlowId);
            final Long _tmpDeviceTypeId;
            if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
              _tmpDeviceTypeId = null;
            } else {
              _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
            }
            _result.setDeviceTypeId(_tmpDeviceTypeId);
            final String _tmpDeviceUUID;
            _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
            _result.setDeviceUUID(_tmpDeviceUUID);
            final Integer _tmpSportType;
            if (_cursor.isNull(_cursorIndexOfSportType)) {
              _tmpSportType = null;
            } else {
              _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
            }
            _result.setSportType(_tmpSportType);
            final String _tmpWatchVer;
            _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
            _result.setWatchVer(_tmpWatchVer);
            final Integer _tmpDataFlag;
            if (_cursor.isNull(_cursorIndexOfDataFlag)) {
              _tmpDataFlag = null;
            } else {
              _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
            }
            _result.setDataFlag(_tmpDataFlag);
            final Integer _tmpTrainingData;
            if (_cursor.isNull(_cursorIndexOfTrainingData)) {
              _tmpTrainingData = null;
            } else {
              _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
            }
            _result.setTrainingData(_tmpTrainingData);
            final Integer _tmpIsValid;
            if (_cursor.isNull(_cursorIndexOfIsValid)) {
              _tmpIsValid = null;
            } else {
              _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
            }
            _result.setIsValid(_tmpIsValid);
            final String _tmpCompoundFlowId;
            _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
            _result.setCompoundFlowId(_tmpCompoundFlowId);
            final int _tmpDataMetricType;
            _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
            _result.setDataMetricType(_tmpDataMetricType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int sumDurationByDay(final String userId, final int year, final int month, final int day) {
    final String _sql = "SELECT SUM(duration) sumDuration FROM SportMovementEntity WHERE isValid =1 AND userId =? AND isDeleted=0 AND isLocalDeleted=0 AND year=? AND month=? AND day=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    _argIndex = 3;
    _statement.bindLong(_argIndex, month);
    _argIndex = 4;
    _statement.bindLong(_argIndex, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportMovementEntity> findUnuploadedByFlow(final String userId, final String flowId, final int dataFullFlag) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE upateTime = 0 AND userId =? AND flowId =? AND metaId=0 AND dataFlag =? ORDER BY startTimestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (flowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flowId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, dataFullFlag);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final List<SportMovementEntity> _result = new ArrayList<SportMovementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementEntity _item;
        _item = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _item.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _item.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _item.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _item.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _item.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _item.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _item.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _item.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _item.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _item.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _item.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _item.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _item.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _item.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _item.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _item.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _item.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _item.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _item.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _item.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _item.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _item.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _item.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _item.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _item.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _item.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _item.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _item.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _item.setDataMetricType(_tmpDataMetricType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<SportMovementEntity> observeLatestSynced(final String userId) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE userId =? AND isDeleted=0 AND isLocalDeleted=0 AND serverIdd != 0 ORDER BY startTimestamp DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"SportMovementEntity"}, false, new Callable<SportMovementEntity>() {
      @Override
      public SportMovementEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
          final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
          final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
          final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
          final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
          final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
          final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
          final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
          final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
          final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
          final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
          final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
          final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
          final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
          final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
          final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
          final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
          final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
          final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
          final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
          final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
          final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
          final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
          final SportMovementEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new SportMovementEntity();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final Long _tmpMetaId;
            if (_cursor.isNull(_cursorIndexOfMetaId)) {
              _tmpMetaId = null;
            } else {
              _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
            }
            _result.setMetaId(_tmpMetaId);
            final Long _tmpServerIdd;
            if (_cursor.isNull(_cursorIndexOfServerIdd)) {
              _tmpServerIdd = null;
            } else {
              _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
            }
            _result.setServerIdd(_tmpServerIdd);
            final Long _tmpStartTimestamp;
            if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
              _tmpStartTimestamp = null;
            } else {
              _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
            }
            _result.setStartTimestamp(_tmpStartTimestamp);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            _result.setStartTime(_tmpStartTime);
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            _result.setEndTime(_tmpEndTime);
            final Integer _tmpYear;
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmpYear = null;
            } else {
              _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            }
            _result.setYear(_tmpYear);
            final Integer _tmpMonth;
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _tmpMonth = null;
            } else {
              _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            }
            _result.setMonth(_tmpMonth);
            final Integer _tmpDay;
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null;
            } else {
              _tmpDay = _cursor.getInt(_cursorIndexOfDay);
            }
            _result.setDay(_tmpDay);
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            _result.setDuration(_tmpDuration);
            final Integer _tmpActualDuration;
            if (_cursor.isNull(_cursorIndexOfActualDuration)) {
              _tmpActualDuration = null;
            } else {
              _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
            }
            _result.setActualDuration(_tmpActualDuration);
            final Integer _tmpTotalMetres;
            if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
              _tmpTotalMetres = null;
            } else {
              _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
            }
            _result.setTotalMetres(_tmpTotalMetres);
            final Integer _tmpTotalSteps;
            if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
              _tmpTotalSteps = null;
            } else {
              _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
            }
            _result.setTotalSteps(_tmpTotalSteps);
            final Integer _tmpTotalKcals;
            if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
              _tmpTotalKcals = null;
            } else {
              _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
            }
            _result.setTotalKcals(_tmpTotalKcals);
            final Integer _tmpAvgHeartRate;
            if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
              _tmpAvgHeartRate = null;
            } else {
              _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
            }
            _result.setAvgHeartRate(_tmpAvgHeartRate);
            final Integer _tmpMaxHeartRate;
            if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
              _tmpMaxHeartRate = null;
            } else {
              _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
            }
            _result.setMaxHeartRate(_tmpMaxHeartRate);
            final Float _tmpAvgSpeed;
            if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
              _tmpAvgSpeed = null;
            } else {
              _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
            }
            _result.setAvgSpeed(_tmpAvgSpeed);
            final Integer _tmpAvgPace;
            if (_cursor.isNull(_cursorIndexOfAvgPace)) {
              _tmpAvgPace = null;
            } else {
              _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
            }
            _result.setAvgPace(_tmpAvgPace);
            final Integer _tmpAvgSteps;
            if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
              _tmpAvgSteps = null;
            } else {
              _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
            }
            _result.setAvgSteps(_tmpAvgSteps);
            final Integer _tmpStepSize;
            if (_cursor.isNull(_cursorIndexOfStepSize)) {
              _tmpStepSize = null;
            } else {
              _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
            }
            _result.setStepSize(_tmpStepSize);
            final String _tmpPhotoPath;
            _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
            _result.setPhotoPath(_tmpPhotoPath);
            final Long _tmpUpateTime;
            if (_cursor.isNull(_cursorIndexOfUpateTime)) {
              _tmpUpateTime = null;
            } else {
              _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
            }
            _result.setUpateTime(_tmpUpateTime);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final Integer _tmpIsSynced;
            if (_cursor.isNull(_cursorIndexOfIsSynced)) {
              _tmpIsSynced = null;
            } else {
              _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
            }
            _result.setIsSynced(_tmpIsSynced);
            final Integer _tmpIsDeleted;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            _result.setIsDeleted(_tmpIsDeleted);
            final Integer _tmpIsLocalDeleted;
            if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
              _tmpIsLocalDeleted = null;
            } else {
              _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
            }
            _result.setIsLocalDeleted(_tmpIsLocalDeleted);
            final String _tmpFlowId;
            _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
            _result.setFlowId(_tmpFlowId);
            final Long _tmpDeviceTypeId;
            if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
              _tmpDeviceTypeId = null;
            } else {
              _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
            }
            _result.setDeviceTypeId(_tmpDeviceTypeId);
            final String _tmpDeviceUUID;
            _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
            _result.setDeviceUUID(_tmpDeviceUUID);
            final Integer _tmpSportType;
            if (_cursor.isNull(_cursorIndexOfSportType)) {
              _tmpSportType = null;
            } else {
              _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
            }
            _result.setSportType(_tmpSportType);
            final String _tmpWatchVer;
            _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
            _result.setWatchVer(_tmpWatchVer);
            final Integer _tmpDataFlag;
            if (_cursor.isNull(_cursorIndexOfDataFlag)) {
              _tmpDataFlag = null;
            } else {
              _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
            }
            _result.setDataFlag(_tmpDataFlag);
            final Integer _tmpTrainingData;
            if (_cursor.isNull(_cursorIndexOfTrainingData)) {
              _tmpTrainingData = null;
            } else {
              _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
            }
            _result.setTrainingData(_tmpTrainingData);
            final Integer _tmpIsValid;
            if (_cursor.isNull(_cursorIndexOfIsValid)) {
              _tmpIsValid = null;
            } else {
              _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
            }
            _result.setIsValid(_tmpIsValid);
            final String _tmpCompoundFlowId;
            _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
            _result.setCompoundFlowId(_tmpCompoundFlowId);
            final int _tmpDataMetricType;
            _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
            _result.setDataMetricType(_tmpDataMetricType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SportMovementEntity> findUnsyncedByDevice(final String userId, final String deviceTypeId, final String deviceUUID) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE userId =?  AND deviceTypeId =? and deviceUUID =? AND metaId = 0 AND dataFlag !=62";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (deviceTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceTypeId);
    }
    _argIndex = 3;
    if (deviceUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceUUID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final List<SportMovementEntity> _result = new ArrayList<SportMovementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementEntity _item;
        _item = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _item.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _item.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _item.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _item.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _item.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _item.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _item.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _item.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _item.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _item.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _item.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _item.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _item.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _item.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _item.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _item.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _item.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _item.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _item.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _item.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _item.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _item.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _item.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _item.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _item.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _item.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _item.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _item.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _item.setDataMetricType(_tmpDataMetricType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AvgDataEntity getSpeedAverageInRange(final String userId, final String startTime, final String endTime) {
    final String _sql = "SELECT SUM(totalMetres) totalM,SUM(avgSpeed * totalMetres) totalValue FROM SportMovementEntity WHERE  userId =? AND sportType=2 AND isDeleted=0 AND isLocalDeleted=0 AND startTime >= ? AND endTime <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 3;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalM = CursorUtil.getColumnIndexOrThrow(_cursor, "totalM");
      final int _cursorIndexOfTotalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalValue");
      final AvgDataEntity _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpTotalM;
        if (_cursor.isNull(_cursorIndexOfTotalM)) {
          _tmpTotalM = null;
        } else {
          _tmpTotalM = _cursor.getLong(_cursorIndexOfTotalM);
        }
        final Long _tmpTotalValue;
        if (_cursor.isNull(_cursorIndexOfTotalValue)) {
          _tmpTotalValue = null;
        } else {
          _tmpTotalValue = _cursor.getLong(_cursorIndexOfTotalValue);
        }
        _result = new AvgDataEntity(_tmpTotalM,_tmpTotalValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RangeDataEntity> getDailyDistanceRange(final String userId, final List<Integer> sportTypes, final String startTime, final String endTime, final Integer[] isValid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT sum(totalMetres) totalM,substr(startTime,0,9) dateStr FROM SportMovementEntity WHERE sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and userid =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND dateStr>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND dateStr<=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 AND isValid in (");
    final int _inputSize1 = isValid.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize1);
    _stringBuilder.append(") GROUP BY dateStr");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3 + _inputSize + _inputSize1);
    int _argIndex = 1;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2 + _inputSize;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 3 + _inputSize;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    _argIndex = 4 + _inputSize;
    for (Integer _item : isValid) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalM = CursorUtil.getColumnIndexOrThrow(_cursor, "totalM");
      final int _cursorIndexOfDateStr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStr");
      final List<RangeDataEntity> _result = new ArrayList<RangeDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RangeDataEntity _item;
        final Integer _tmpTotalM;
        if (_cursor.isNull(_cursorIndexOfTotalM)) {
          _tmpTotalM = null;
        } else {
          _tmpTotalM = _cursor.getInt(_cursorIndexOfTotalM);
        }
        final String _tmpDateStr;
        _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
        _item = new RangeDataEntity(_tmpTotalM,_tmpDateStr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportMovementEntity> findUnuploaded(final String userId, final int dataFullFlag) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE upateTime = 0 AND userId =? AND metaId=0 AND isLocalDeleted=0 AND dataFlag =? ORDER BY startTimestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, dataFullFlag);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final List<SportMovementEntity> _result = new ArrayList<SportMovementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementEntity _item;
        _item = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _item.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _item.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _item.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _item.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _item.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _item.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _item.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _item.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _item.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _item.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _item.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _item.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _item.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _item.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _item.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _item.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _item.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _item.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _item.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _item.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _item.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _item.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _item.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _item.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _item.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _item.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _item.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _item.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _item.setDataMetricType(_tmpDataMetricType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportMovementIsReadEntity> findPageNoDevice(final String userId, final long startTimestamp, final int duration, final List<Integer> sportTypes, final int totalMetres, final int pageSize) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT s.*,ifNull(c.isRead,1) isRead FROM SportMovementEntity s left join CommentEntity c on s.serverIdd = c.movementId WHERE s.userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.isDeleted=0 AND s.isLocalDeleted=0 AND s.startTimestamp<");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.sportType in(");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND s.duration>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.totalMetres>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.deviceTypeId = 0 ORDER BY s.startTimestamp DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<SportMovementIsReadEntity> _result = new ArrayList<SportMovementIsReadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementIsReadEntity _item;
        final SportMovementEntity _tmpEntity;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMetaId) && _cursor.isNull(_cursorIndexOfServerIdd) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfYear) && _cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfDay) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfActualDuration) && _cursor.isNull(_cursorIndexOfTotalMetres) && _cursor.isNull(_cursorIndexOfTotalSteps) && _cursor.isNull(_cursorIndexOfTotalKcals) && _cursor.isNull(_cursorIndexOfAvgHeartRate) && _cursor.isNull(_cursorIndexOfMaxHeartRate) && _cursor.isNull(_cursorIndexOfAvgSpeed) && _cursor.isNull(_cursorIndexOfAvgPace) && _cursor.isNull(_cursorIndexOfAvgSteps) && _cursor.isNull(_cursorIndexOfStepSize) && _cursor.isNull(_cursorIndexOfPhotoPath) && _cursor.isNull(_cursorIndexOfUpateTime) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfIsSynced) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfIsLocalDeleted) && _cursor.isNull(_cursorIndexOfFlowId) && _cursor.isNull(_cursorIndexOfDeviceTypeId) && _cursor.isNull(_cursorIndexOfDeviceUUID) && _cursor.isNull(_cursorIndexOfSportType) && _cursor.isNull(_cursorIndexOfWatchVer) && _cursor.isNull(_cursorIndexOfDataFlag) && _cursor.isNull(_cursorIndexOfTrainingData) && _cursor.isNull(_cursorIndexOfIsValid) && _cursor.isNull(_cursorIndexOfCompoundFlowId) && _cursor.isNull(_cursorIndexOfDataMetricType))) {
          _tmpEntity = new SportMovementEntity();
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpEntity.setId(_tmpId);
          final Long _tmpMetaId;
          if (_cursor.isNull(_cursorIndexOfMetaId)) {
            _tmpMetaId = null;
          } else {
            _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
          }
          _tmpEntity.setMetaId(_tmpMetaId);
          final Long _tmpServerIdd;
          if (_cursor.isNull(_cursorIndexOfServerIdd)) {
            _tmpServerIdd = null;
          } else {
            _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
          }
          _tmpEntity.setServerIdd(_tmpServerIdd);
          final Long _tmpStartTimestamp;
          if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
            _tmpStartTimestamp = null;
          } else {
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
          }
          _tmpEntity.setStartTimestamp(_tmpStartTimestamp);
          final String _tmpStartTime;
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
          _tmpEntity.setStartTime(_tmpStartTime);
          final String _tmpEndTime;
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
          _tmpEntity.setEndTime(_tmpEndTime);
          final Integer _tmpYear;
          if (_cursor.isNull(_cursorIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
          }
          _tmpEntity.setYear(_tmpYear);
          final Integer _tmpMonth;
          if (_cursor.isNull(_cursorIndexOfMonth)) {
            _tmpMonth = null;
          } else {
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
          }
          _tmpEntity.setMonth(_tmpMonth);
          final Integer _tmpDay;
          if (_cursor.isNull(_cursorIndexOfDay)) {
            _tmpDay = null;
          } else {
            _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          }
          _tmpEntity.setDay(_tmpDay);
          final Integer _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
          }
          _tmpEntity.setDuration(_tmpDuration);
          final Integer _tmpActualDuration;
          if (_cursor.isNull(_cursorIndexOfActualDuration)) {
            _tmpActualDuration = null;
          } else {
            _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
          }
          _tmpEntity.setActualDuration(_tmpActualDuration);
          final Integer _tmpTotalMetres;
          if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
            _tmpTotalMetres = null;
          } else {
            _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
          }
          _tmpEntity.setTotalMetres(_tmpTotalMetres);
          final Integer _tmpTotalSteps;
          if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
            _tmpTotalSteps = null;
          } else {
            _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
          }
          _tmpEntity.setTotalSteps(_tmpTotalSteps);
          final Integer _tmpTotalKcals;
          if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
            _tmpTotalKcals = null;
          } else {
            _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
          }
          _tmpEntity.setTotalKcals(_tmpTotalKcals);
          final Integer _tmpAvgHeartRate;
          if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
            _tmpAvgHeartRate = null;
          } else {
            _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
          }
          _tmpEntity.setAvgHeartRate(_tmpAvgHeartRate);
          final Integer _tmpMaxHeartRate;
          if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
            _tmpMaxHeartRate = null;
          } else {
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
          }
          _tmpEntity.setMaxHeartRate(_tmpMaxHeartRate);
          final Float _tmpAvgSpeed;
          if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
            _tmpAvgSpeed = null;
          } else {
            _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
          }
          _tmpEntity.setAvgSpeed(_tmpAvgSpeed);
          final Integer _tmpAvgPace;
          if (_cursor.isNull(_cursorIndexOfAvgPace)) {
            _tmpAvgPace = null;
          } else {
            _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
          }
          _tmpEntity.setAvgPace(_tmpAvgPace);
          final Integer _tmpAvgSteps;
          if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
            _tmpAvgSteps = null;
          } else {
            _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
          }
          _tmpEntity.setAvgSteps(_tmpAvgSteps);
          final Integer _tmpStepSize;
          if (_cursor.isNull(_cursorIndexOfStepSize)) {
            _tmpStepSize = null;
          } else {
            _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
          }
          _tmpEntity.setStepSize(_tmpStepSize);
          final String _tmpPhotoPath;
          _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
          _tmpEntity.setPhotoPath(_tmpPhotoPath);
          final Long _tmpUpateTime;
          if (_cursor.isNull(_cursorIndexOfUpateTime)) {
            _tmpUpateTime = null;
          } else {
            _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
          }
          _tmpEntity.setUpateTime(_tmpUpateTime);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          _tmpEntity.setUserId(_tmpUserId);
          final Integer _tmpIsSynced;
          if (_cursor.isNull(_cursorIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
          }
          _tmpEntity.setIsSynced(_tmpIsSynced);
          final Integer _tmpIsDeleted;
          if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
          }
          _tmpEntity.setIsDeleted(_tmpIsDeleted);
          final Integer _tmpIsLocalDeleted;
          if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
            _tmpIsLocalDeleted = null;
          } else {
            _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
          }
          _tmpEntity.setIsLocalDeleted(_tmpIsLocalDeleted);
          final String _tmpFlowId;
          _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
          _tmpEntity.setFlowId(_tmpFlowId);
          final Long _tmpDeviceTypeId;
          if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
            _tmpDeviceTypeId = null;
          } else {
            _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
          }
          _tmpEntity.setDeviceTypeId(_tmpDeviceTypeId);
          final String _tmpDeviceUUID;
          _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
          _tmpEntity.setDeviceUUID(_tmpDeviceUUID);
          final Integer _tmpSportType;
          if (_cursor.isNull(_cursorIndexOfSportType)) {
            _tmpSportType = null;
          } else {
            _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
          }
          _tmpEntity.setSportType(_tmpSportType);
          final String _tmpWatchVer;
          _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
          _tmpEntity.setWatchVer(_tmpWatchVer);
          final Integer _tmpDataFlag;
          if (_cursor.isNull(_cursorIndexOfDataFlag)) {
            _tmpDataFlag = null;
          } else {
            _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
          }
          _tmpEntity.setDataFlag(_tmpDataFlag);
          final Integer _tmpTrainingData;
          if (_cursor.isNull(_cursorIndexOfTrainingData)) {
            _tmpTrainingData = null;
          } else {
            _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
          }
          _tmpEntity.setTrainingData(_tmpTrainingData);
          final Integer _tmpIsValid;
          if (_cursor.isNull(_cursorIndexOfIsValid)) {
            _tmpIsValid = null;
          } else {
            _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
          }
          _tmpEntity.setIsValid(_tmpIsValid);
          final String _tmpCompoundFlowId;
          _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
          _tmpEntity.setCompoundFlowId(_tmpCompoundFlowId);
          final int _tmpDataMetricType;
          _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
          _tmpEntity.setDataMetricType(_tmpDataMetricType);
        }  else  {
          _tmpEntity = null;
        }
        final Integer _tmpIsRead;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        }
        _item = new SportMovementIsReadEntity(_tmpEntity,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<YearDataEntity> getMonthlyDistanceOfYear(final String userId, final List<Integer> sportTypes, final String year, final Integer[] isValid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT sum(totalMetres) totalM,month FROM SportMovementEntity where sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and userid =");
    _stringBuilder.append("?");
    _stringBuilder.append(" and year =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 AND isValid in (");
    final int _inputSize1 = isValid.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize1);
    _stringBuilder.append(") group by year,month");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2 + _inputSize + _inputSize1);
    int _argIndex = 1;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2 + _inputSize;
    if (year == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, year);
    }
    _argIndex = 3 + _inputSize;
    for (Integer _item : isValid) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalM = CursorUtil.getColumnIndexOrThrow(_cursor, "totalM");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final List<YearDataEntity> _result = new ArrayList<YearDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YearDataEntity _item;
        final Integer _tmpTotalM;
        if (_cursor.isNull(_cursorIndexOfTotalM)) {
          _tmpTotalM = null;
        } else {
          _tmpTotalM = _cursor.getInt(_cursorIndexOfTotalM);
        }
        final String _tmpMonth;
        _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        _item = new YearDataEntity(_tmpTotalM,_tmpMonth);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<YearDataEntity> getMonthlyDurationOfYear(final String userId, final List<Integer> sportTypes, final String year) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT sum(duration) totalM,month FROM SportMovementEntity where sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and userid =");
    _stringBuilder.append("?");
    _stringBuilder.append(" and year =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 group by month");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2 + _inputSize);
    int _argIndex = 1;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2 + _inputSize;
    if (year == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, year);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalM = CursorUtil.getColumnIndexOrThrow(_cursor, "totalM");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final List<YearDataEntity> _result = new ArrayList<YearDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YearDataEntity _item;
        final Integer _tmpTotalM;
        if (_cursor.isNull(_cursorIndexOfTotalM)) {
          _tmpTotalM = null;
        } else {
          _tmpTotalM = _cursor.getInt(_cursorIndexOfTotalM);
        }
        final String _tmpMonth;
        _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        _item = new YearDataEntity(_tmpTotalM,_tmpMonth);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int sumDurationWithDevice(final String userId, final int totalMetres, final int duration, final List<Integer> sportTypes, final int year, final int month) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(duration) sumDuration FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND totalMetres >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND duration >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND isDeleted=0 AND isLocalDeleted=0 AND year=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND month=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deviceTypeId>0");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, year);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportStatisticsData> getMonthlyDistanceAll(final String userId, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(totalMetres) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND duration>=0 AND totalMetres>=0) AND isDeleted=0 AND isLocalDeleted=0 GROUP BY year,month ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "typeValue");
      final List<SportStatisticsData> _result = new ArrayList<SportStatisticsData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportStatisticsData _item;
        _item = new SportStatisticsData();
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpTypeValue;
        _tmpTypeValue = _cursor.getInt(_cursorIndexOfTypeValue);
        _item.setTypeValue(_tmpTypeValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SumDataQueryEntity sumTotalsAnyDevice(final String userId, final List<Integer> isValid, final int duration, final int totalMetres, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ifNull(SUM(totalMetres) ,0) totalValue1,ifNull(SUM(duration) ,0) totalValue2 FROM SportMovementEntity WHERE isValid in(");
    final int _inputSize = isValid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 AND sportType in(");
    final int _inputSize1 = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize1);
    _stringBuilder.append(") AND duration>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND totalMetres>=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3 + _inputSize + _inputSize1);
    int _argIndex = 1;
    for (Integer _item : isValid) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2 + _inputSize;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize + _inputSize1;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 3 + _inputSize + _inputSize1;
    _statement.bindLong(_argIndex, totalMetres);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalValue1 = CursorUtil.getColumnIndexOrThrow(_cursor, "totalValue1");
      final int _cursorIndexOfTotalValue2 = CursorUtil.getColumnIndexOrThrow(_cursor, "totalValue2");
      final SumDataQueryEntity _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpTotalValue1;
        if (_cursor.isNull(_cursorIndexOfTotalValue1)) {
          _tmpTotalValue1 = null;
        } else {
          _tmpTotalValue1 = _cursor.getInt(_cursorIndexOfTotalValue1);
        }
        final Integer _tmpTotalValue2;
        if (_cursor.isNull(_cursorIndexOfTotalValue2)) {
          _tmpTotalValue2 = null;
        } else {
          _tmpTotalValue2 = _cursor.getInt(_cursorIndexOfTotalValue2);
        }
        _result = new SumDataQueryEntity(_tmpTotalValue1,_tmpTotalValue2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AvgDataEntity getPaceAverageInRange(final String userId, final String startTime, final String endTime) {
    final String _sql = "SELECT SUM(totalMetres) totalM,SUM(avgPace * totalMetres) totalValue FROM SportMovementEntity WHERE  userId =? AND sportType=0 AND isDeleted=0 AND isLocalDeleted=0 AND avgPace >0 and startTime >= ? AND endTime <= ? AND isValid=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 3;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalM = CursorUtil.getColumnIndexOrThrow(_cursor, "totalM");
      final int _cursorIndexOfTotalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalValue");
      final AvgDataEntity _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpTotalM;
        if (_cursor.isNull(_cursorIndexOfTotalM)) {
          _tmpTotalM = null;
        } else {
          _tmpTotalM = _cursor.getLong(_cursorIndexOfTotalM);
        }
        final Long _tmpTotalValue;
        if (_cursor.isNull(_cursorIndexOfTotalValue)) {
          _tmpTotalValue = null;
        } else {
          _tmpTotalValue = _cursor.getLong(_cursorIndexOfTotalValue);
        }
        _result = new AvgDataEntity(_tmpTotalM,_tmpTotalValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countHeartRateSessions(final String userId, final int totalMetres, final int duration, final List<Integer> sportTypes, final int validAvgHeartRate, final int year, final int month) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND totalMetres >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND duration >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND avgHeartRate>");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 AND year=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND month=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, validAvgHeartRate);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, year);
    _argIndex = 6 + _inputSize;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getLatestUploadTime(final String userId) {
    final String _sql = "SELECT upateTime FROM SportMovementEntity WHERE userId =? AND sportType = -2 AND upateTime > 0 ORDER BY upateTime DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SumDataQueryEntity sumTotalsNoDevice(final String userId, final List<Integer> isValid, final int duration, final int totalMetres, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ifNull(SUM(totalMetres) ,0) totalValue1,ifNull(SUM(duration) ,0) totalValue2 FROM SportMovementEntity WHERE isValid in(");
    final int _inputSize = isValid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 AND sportType in(");
    final int _inputSize1 = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize1);
    _stringBuilder.append(") AND duration>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND totalMetres>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deviceTypeId = 0");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3 + _inputSize + _inputSize1);
    int _argIndex = 1;
    for (Integer _item : isValid) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2 + _inputSize;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize + _inputSize1;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 3 + _inputSize + _inputSize1;
    _statement.bindLong(_argIndex, totalMetres);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalValue1 = CursorUtil.getColumnIndexOrThrow(_cursor, "totalValue1");
      final int _cursorIndexOfTotalValue2 = CursorUtil.getColumnIndexOrThrow(_cursor, "totalValue2");
      final SumDataQueryEntity _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpTotalValue1;
        if (_cursor.isNull(_cursorIndexOfTotalValue1)) {
          _tmpTotalValue1 = null;
        } else {
          _tmpTotalValue1 = _cursor.getInt(_cursorIndexOfTotalValue1);
        }
        final Integer _tmpTotalValue2;
        if (_cursor.isNull(_cursorIndexOfTotalValue2)) {
          _tmpTotalValue2 = null;
        } else {
          _tmpTotalValue2 = _cursor.getInt(_cursorIndexOfTotalValue2);
        }
        _result = new SumDataQueryEntity(_tmpTotalValue1,_tmpTotalValue2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countWithDevice(final String userId, final int totalMetres, final int duration, final List<Integer> sportTypes, final int year, final int month) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND totalMetres >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND duration >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND isDeleted=0 AND isLocalDeleted=0 AND year=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND month=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deviceTypeId>0");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, year);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByFlowId(final String flowId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFlowId.acquire();
    int _argIndex = 1;
    if (flowId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, flowId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByFlowId.release(_stmt);
    }
  }

  @Override
  public int countHeartRateWithDevice(final String userId, final int totalMetres, final int duration, final List<Integer> sportTypes, final int validAvgHeartRate, final int year, final int month) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND totalMetres >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND duration >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND avgHeartRate>");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 AND year=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND month=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deviceTypeId>0");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, validAvgHeartRate);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, year);
    _argIndex = 6 + _inputSize;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getLatestUpdateTime(final String userId) {
    final String _sql = "SELECT upateTime FROM SportMovementEntity WHERE userId =? AND upateTime > 0 ORDER BY upateTime DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportMovementEntity> findByYearMonth(final String userId, final int year, final int month) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE userId =? AND year =? AND month =? AND isDeleted=0 AND isLocalDeleted=0 AND upateTime > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    _argIndex = 3;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final List<SportMovementEntity> _result = new ArrayList<SportMovementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementEntity _item;
        _item = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _item.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _item.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _item.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _item.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _item.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _item.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _item.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _item.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _item.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _item.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _item.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _item.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _item.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _item.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _item.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _item.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _item.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _item.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _item.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _item.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _item.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _item.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _item.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _item.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _item.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _item.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _item.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _item.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _item.setDataMetricType(_tmpDataMetricType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getEarliestStartTime(final String userId) {
    final String _sql = "SELECT startTime FROM SportMovementEntity WHERE userId =?  AND isLocalDeleted=0 AND isDeleted=0 order by startTime asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AvgDataEntity getHeartRateAverageInRange(final String userId, final String startTime, final String endTime) {
    final String _sql = "SELECT SUM(duration) totalM,SUM(avgHeartRate * duration) totalValue FROM SportMovementEntity WHERE  userId =? AND sportType=1 AND isDeleted=0 AND isLocalDeleted=0 AND avgHeartRate >0  AND avgHeartRate <300 and startTime >= ? AND endTime <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 3;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalM = CursorUtil.getColumnIndexOrThrow(_cursor, "totalM");
      final int _cursorIndexOfTotalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalValue");
      final AvgDataEntity _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpTotalM;
        if (_cursor.isNull(_cursorIndexOfTotalM)) {
          _tmpTotalM = null;
        } else {
          _tmpTotalM = _cursor.getLong(_cursorIndexOfTotalM);
        }
        final Long _tmpTotalValue;
        if (_cursor.isNull(_cursorIndexOfTotalValue)) {
          _tmpTotalValue = null;
        } else {
          _tmpTotalValue = _cursor.getLong(_cursorIndexOfTotalValue);
        }
        _result = new AvgDataEntity(_tmpTotalM,_tmpTotalValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final SportMovementEntity sportMovement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSportMovementEntity.insert(sportMovement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markLocalDeleted(final long metaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkLocalDeleted.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, metaId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkLocalDeleted.release(_stmt);
    }
  }

  @Override
  public void markUploaded(final String flowId, final long metaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE SportMovementEntity SET metaId = ?, isSynced=1 WHERE flowId = ?");
    _stmt.bindLong(1, metaId);
    if (flowId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, flowId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SportMovementEntity> findBySportType(final String userId, final int sportType) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE userId =? AND sportType = ? order by startTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sportType);
    return readList(_statement);
  }

  @Override
  public List<SportMovementEntity> findLatestSport(final String userId, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM SportMovementEntity WHERE userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND isDeleted=0 AND isLocalDeleted=0 ORDER BY startTimestamp DESC limit 1");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return readList(_statement);
  }

  @Override
  public List<SportMovementEntity> findLatestSynced(final String userId) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE userId =? AND isDeleted=0 AND isLocalDeleted=0 AND serverIdd != 0 ORDER BY startTimestamp DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return readList(_statement);
  }

  private List<SportMovementEntity> readList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final List<SportMovementEntity> _result = new ArrayList<SportMovementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementEntity _item;
        _item = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _item.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _item.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _item.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _item.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _item.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _item.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _item.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _item.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _item.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _item.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _item.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _item.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _item.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _item.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _item.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _item.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _item.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _item.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _item.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _item.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _item.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _item.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _item.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _item.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _item.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _item.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _item.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _item.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _item.setDataMetricType(_tmpDataMetricType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SportMovementEntity findByServerIdsForUser(final List<Long> ids, final String userId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM SportMovementEntity WHERE userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND serverIdd in(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final SportMovementEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _result.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _result.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _result.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _result.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _result.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _result.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _result.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _result.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _result.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _result.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _result.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _result.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _result.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _result.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _result.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _result.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _result.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _result.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _result.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _result.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _result.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _result.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _result.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _result.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _result.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _result.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _result.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _result.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _result.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _result.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _result.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _result.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _result.setDataMetricType(_tmpDataMetricType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportStatisticsData> getMonthlyHeartRateSum(final String userId, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(avgHeartRate) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND duration>=0) AND isDeleted=0 AND isLocalDeleted=0 AND deviceTypeId > 0 GROUP BY year,month ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "typeValue");
      final List<SportStatisticsData> _result = new ArrayList<SportStatisticsData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportStatisticsData _item;
        _item = new SportStatisticsData();
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpTypeValue;
        _tmpTypeValue = _cursor.getInt(_cursorIndexOfTypeValue);
        _item.setTypeValue(_tmpTypeValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long sumDurationSince(final String userId, final long startTimestamp) {
    final String _sql = "SELECT SUM(duration) time FROM SportMovementEntity WHERE userId =? AND sportType=1 AND startTimestamp>? AND isDeleted=0 AND upateTime=0 AND metaId=0 AND isLocalDeleted=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int sumDistanceSince(final String userId, final long startTimestamp) {
    final String _sql = "SELECT SUM(totalMetres) totalM FROM SportMovementEntity WHERE userId =? AND sportType=0 AND startTimestamp>? AND isDeleted=0 AND upateTime=0 AND metaId=0 AND isLocalDeleted=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportStatisticsData> getMonthlyDistanceOutdoorIndoor(final String userId, final List<Integer> outSportTypes, final List<Integer> indoorSportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(totalMetres) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ((sportType in (");
    final int _inputSize = outSportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND duration>=0 AND totalMetres>=0) OR (sportType in (");
    final int _inputSize1 = indoorSportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize1);
    _stringBuilder.append(") AND duration>=0))AND isDeleted=0 AND isLocalDeleted=0 GROUP BY year,month ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize + _inputSize1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : outSportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    for (Integer _item : indoorSportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "typeValue");
      final List<SportStatisticsData> _result = new ArrayList<SportStatisticsData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportStatisticsData _item;
        _item = new SportStatisticsData();
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpTypeValue;
        _tmpTypeValue = _cursor.getInt(_cursorIndexOfTypeValue);
        _item.setTypeValue(_tmpTypeValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AllDataEntity> getYearlyDistance(final String userId, final List<Integer> sportTypes, final Integer[] isValid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT sum(totalMetres) totalM,year FROM SportMovementEntity where userid =");
    _stringBuilder.append("?");
    _stringBuilder.append(" and sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND isDeleted=0 AND isLocalDeleted=0 AND isValid in (");
    final int _inputSize1 = isValid.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize1);
    _stringBuilder.append(") group by year");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize + _inputSize1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    for (Integer _item : isValid) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalM = CursorUtil.getColumnIndexOrThrow(_cursor, "totalM");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final List<AllDataEntity> _result = new ArrayList<AllDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AllDataEntity _item;
        final Integer _tmpTotalM;
        if (_cursor.isNull(_cursorIndexOfTotalM)) {
          _tmpTotalM = null;
        } else {
          _tmpTotalM = _cursor.getInt(_cursorIndexOfTotalM);
        }
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _item = new AllDataEntity(_tmpTotalM,_tmpYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SportMovementEntity findByMetaId(final long metaId) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE metaId = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, metaId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final SportMovementEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _result.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _result.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _result.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _result.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _result.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _result.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _result.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _result.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _result.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _result.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _result.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _result.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _result.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _result.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _result.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _result.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _result.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _result.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _result.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _result.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _result.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _result.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _result.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _result.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _result.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _result.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _result.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _result.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _result.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _result.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _result.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _result.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _result.setDataMetricType(_tmpDataMetricType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TimeAndMeterKcalEntity getTotalsForRange(final String userId, final List<Integer> sportTypes, final String startTime, final String endTime, final Integer[] isValid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ifnull(sum(duration),0) durations,ifnull(sum(totalMetres),0) meters,ifnull(sum(totalKcals),0) kcals FROM SportMovementEntity WHERE userid =");
    _stringBuilder.append("?");
    _stringBuilder.append(" and startTime >=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND startTime <=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 and sportType in(");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND isValid in (");
    final int _inputSize1 = isValid.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3 + _inputSize + _inputSize1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 3;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    _argIndex = 4;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 4 + _inputSize;
    for (Integer _item : isValid) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDurations = CursorUtil.getColumnIndexOrThrow(_cursor, "durations");
      final int _cursorIndexOfMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "meters");
      final int _cursorIndexOfKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "kcals");
      final TimeAndMeterKcalEntity _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpDurations;
        if (_cursor.isNull(_cursorIndexOfDurations)) {
          _tmpDurations = null;
        } else {
          _tmpDurations = _cursor.getInt(_cursorIndexOfDurations);
        }
        final Integer _tmpMeters;
        if (_cursor.isNull(_cursorIndexOfMeters)) {
          _tmpMeters = null;
        } else {
          _tmpMeters = _cursor.getInt(_cursorIndexOfMeters);
        }
        final Integer _tmpKcals;
        if (_cursor.isNull(_cursorIndexOfKcals)) {
          _tmpKcals = null;
        } else {
          _tmpKcals = _cursor.getInt(_cursorIndexOfKcals);
        }
        _result = new TimeAndMeterKcalEntity(_tmpDurations,_tmpMeters,_tmpKcals);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportMovementIsReadEntity> findPageOutdoorIndoor(final String userId, final long startTimestamp, final List<Integer> outdoorSportTypes, final List<Integer> indoorSportTypes, final int pageSize) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT s.*,ifNull(c.isRead,1) isRead FROM SportMovementEntity s left join CommentEntity c on s.serverIdd = c.movementId WHERE s.userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.isDeleted=0 AND s.isLocalDeleted=0 AND s.startTimestamp<");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ((s.sportType in (");
    final int _inputSize = outdoorSportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND s.totalMetres >=0 AND s.duration >=0) OR (s.sportType in (");
    final int _inputSize1 = indoorSportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize1);
    _stringBuilder.append(") AND s.duration >=0)) ORDER BY s.startTimestamp DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3 + _inputSize + _inputSize1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    for (Integer _item : outdoorSportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 3 + _inputSize;
    for (Integer _item : indoorSportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 3 + _inputSize + _inputSize1;
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<SportMovementIsReadEntity> _result = new ArrayList<SportMovementIsReadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementIsReadEntity _item;
        final SportMovementEntity _tmpEntity;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMetaId) && _cursor.isNull(_cursorIndexOfServerIdd) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfYear) && _cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfDay) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfActualDuration) && _cursor.isNull(_cursorIndexOfTotalMetres) && _cursor.isNull(_cursorIndexOfTotalSteps) && _cursor.isNull(_cursorIndexOfTotalKcals) && _cursor.isNull(_cursorIndexOfAvgHeartRate) && _cursor.isNull(_cursorIndexOfMaxHeartRate) && _cursor.isNull(_cursorIndexOfAvgSpeed) && _cursor.isNull(_cursorIndexOfAvgPace) && _cursor.isNull(_cursorIndexOfAvgSteps) && _cursor.isNull(_cursorIndexOfStepSize) && _cursor.isNull(_cursorIndexOfPhotoPath) && _cursor.isNull(_cursorIndexOfUpateTime) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfIsSynced) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfIsLocalDeleted) && _cursor.isNull(_cursorIndexOfFlowId) && _cursor.isNull(_cursorIndexOfDeviceTypeId) && _cursor.isNull(_cursorIndexOfDeviceUUID) && _cursor.isNull(_cursorIndexOfSportType) && _cursor.isNull(_cursorIndexOfWatchVer) && _cursor.isNull(_cursorIndexOfDataFlag) && _cursor.isNull(_cursorIndexOfTrainingData) && _cursor.isNull(_cursorIndexOfIsValid) && _cursor.isNull(_cursorIndexOfCompoundFlowId) && _cursor.isNull(_cursorIndexOfDataMetricType))) {
          _tmpEntity = new SportMovementEntity();
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpEntity.setId(_tmpId);
          final Long _tmpMetaId;
          if (_cursor.isNull(_cursorIndexOfMetaId)) {
            _tmpMetaId = null;
          } else {
            _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
          }
          _tmpEntity.setMetaId(_tmpMetaId);
          final Long _tmpServerIdd;
          if (_cursor.isNull(_cursorIndexOfServerIdd)) {
            _tmpServerIdd = null;
          } else {
            _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
          }
          _tmpEntity.setServerIdd(_tmpServerIdd);
          final Long _tmpStartTimestamp;
          if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
            _tmpStartTimestamp = null;
          } else {
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
          }
          _tmpEntity.setStartTimestamp(_tmpStartTimestamp);
          final String _tmpStartTime;
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
          _tmpEntity.setStartTime(_tmpStartTime);
          final String _tmpEndTime;
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
          _tmpEntity.setEndTime(_tmpEndTime);
          final Integer _tmpYear;
          if (_cursor.isNull(_cursorIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
          }
          _tmpEntity.setYear(_tmpYear);
          final Integer _tmpMonth;
          if (_cursor.isNull(_cursorIndexOfMonth)) {
            _tmpMonth = null;
          } else {
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
          }
          _tmpEntity.setMonth(_tmpMonth);
          final Integer _tmpDay;
          if (_cursor.isNull(_cursorIndexOfDay)) {
            _tmpDay = null;
          } else {
            _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          }
          _tmpEntity.setDay(_tmpDay);
          final Integer _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
          }
          _tmpEntity.setDuration(_tmpDuration);
          final Integer _tmpActualDuration;
          if (_cursor.isNull(_cursorIndexOfActualDuration)) {
            _tmpActualDuration = null;
          } else {
            _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
          }
          _tmpEntity.setActualDuration(_tmpActualDuration);
          final Integer _tmpTotalMetres;
          if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
            _tmpTotalMetres = null;
          } else {
            _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
          }
          _tmpEntity.setTotalMetres(_tmpTotalMetres);
          final Integer _tmpTotalSteps;
          if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
            _tmpTotalSteps = null;
          } else {
            _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
          }
          _tmpEntity.setTotalSteps(_tmpTotalSteps);
          final Integer _tmpTotalKcals;
          if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
            _tmpTotalKcals = null;
          } else {
            _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
          }
          _tmpEntity.setTotalKcals(_tmpTotalKcals);
          final Integer _tmpAvgHeartRate;
          if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
            _tmpAvgHeartRate = null;
          } else {
            _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
          }
          _tmpEntity.setAvgHeartRate(_tmpAvgHeartRate);
          final Integer _tmpMaxHeartRate;
          if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
            _tmpMaxHeartRate = null;
          } else {
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
          }
          _tmpEntity.setMaxHeartRate(_tmpMaxHeartRate);
          final Float _tmpAvgSpeed;
          if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
            _tmpAvgSpeed = null;
          } else {
            _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
          }
          _tmpEntity.setAvgSpeed(_tmpAvgSpeed);
          final Integer _tmpAvgPace;
          if (_cursor.isNull(_cursorIndexOfAvgPace)) {
            _tmpAvgPace = null;
          } else {
            _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
          }
          _tmpEntity.setAvgPace(_tmpAvgPace);
          final Integer _tmpAvgSteps;
          if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
            _tmpAvgSteps = null;
          } else {
            _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
          }
          _tmpEntity.setAvgSteps(_tmpAvgSteps);
          final Integer _tmpStepSize;
          if (_cursor.isNull(_cursorIndexOfStepSize)) {
            _tmpStepSize = null;
          } else {
            _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
          }
          _tmpEntity.setStepSize(_tmpStepSize);
          final String _tmpPhotoPath;
          _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
          _tmpEntity.setPhotoPath(_tmpPhotoPath);
          final Long _tmpUpateTime;
          if (_cursor.isNull(_cursorIndexOfUpateTime)) {
            _tmpUpateTime = null;
          } else {
            _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
          }
          _tmpEntity.setUpateTime(_tmpUpateTime);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          _tmpEntity.setUserId(_tmpUserId);
          final Integer _tmpIsSynced;
          if (_cursor.isNull(_cursorIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
          }
          _tmpEntity.setIsSynced(_tmpIsSynced);
          final Integer _tmpIsDeleted;
          if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
          }
          _tmpEntity.setIsDeleted(_tmpIsDeleted);
          final Integer _tmpIsLocalDeleted;
          if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
            _tmpIsLocalDeleted = null;
          } else {
            _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
          }
          _tmpEntity.setIsLocalDeleted(_tmpIsLocalDeleted);
          final String _tmpFlowId;
          _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
          _tmpEntity.setFlowId(_tmpFlowId);
          final Long _tmpDeviceTypeId;
          if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
            _tmpDeviceTypeId = null;
          } else {
            _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
          }
          _tmpEntity.setDeviceTypeId(_tmpDeviceTypeId);
          final String _tmpDeviceUUID;
          _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
          _tmpEntity.setDeviceUUID(_tmpDeviceUUID);
          final Integer _tmpSportType;
          if (_cursor.isNull(_cursorIndexOfSportType)) {
            _tmpSportType = null;
          } else {
            _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
          }
          _tmpEntity.setSportType(_tmpSportType);
          final String _tmpWatchVer;
          _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
          _tmpEntity.setWatchVer(_tmpWatchVer);
          final Integer _tmpDataFlag;
          if (_cursor.isNull(_cursorIndexOfDataFlag)) {
            _tmpDataFlag = null;
          } else {
            _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
          }
          _tmpEntity.setDataFlag(_tmpDataFlag);
          final Integer _tmpTrainingData;
          if (_cursor.isNull(_cursorIndexOfTrainingData)) {
            _tmpTrainingData = null;
          } else {
            _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
          }
          _tmpEntity.setTrainingData(_tmpTrainingData);
          final Integer _tmpIsValid;
          if (_cursor.isNull(_cursorIndexOfIsValid)) {
            _tmpIsValid = null;
          } else {
            _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
          }
          _tmpEntity.setIsValid(_tmpIsValid);
          final String _tmpCompoundFlowId;
          _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
          _tmpEntity.setCompoundFlowId(_tmpCompoundFlowId);
          final int _tmpDataMetricType;
          _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
          _tmpEntity.setDataMetricType(_tmpDataMetricType);
        }  else  {
          _tmpEntity = null;
        }
        final Integer _tmpIsRead;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        }
        _item = new SportMovementIsReadEntity(_tmpEntity,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportMovementIsReadEntity> findPageBySportTypes(final String userId, final long startTimestamp, final int duration, final List<Integer> sportTypes, final int totalMetres, final int pageSize) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT s.*,ifNull(c.isRead,1) isRead FROM SportMovementEntity s left join CommentEntity c on s.serverIdd = c.movementId WHERE s.userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.isDeleted=0 AND s.isLocalDeleted=0 AND s.startTimestamp<");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.sportType in(");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")  AND s.duration>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.totalMetres>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY s.startTimestamp DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<SportMovementIsReadEntity> _result = new ArrayList<SportMovementIsReadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementIsReadEntity _item;
        final SportMovementEntity _tmpEntity;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMetaId) && _cursor.isNull(_cursorIndexOfServerIdd) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfYear) && _cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfDay) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfActualDuration) && _cursor.isNull(_cursorIndexOfTotalMetres) && _cursor.isNull(_cursorIndexOfTotalSteps) && _cursor.isNull(_cursorIndexOfTotalKcals) && _cursor.isNull(_cursorIndexOfAvgHeartRate) && _cursor.isNull(_cursorIndexOfMaxHeartRate) && _cursor.isNull(_cursorIndexOfAvgSpeed) && _cursor.isNull(_cursorIndexOfAvgPace) && _cursor.isNull(_cursorIndexOfAvgSteps) && _cursor.isNull(_cursorIndexOfStepSize) && _cursor.isNull(_cursorIndexOfPhotoPath) && _cursor.isNull(_cursorIndexOfUpateTime) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfIsSynced) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfIsLocalDeleted) && _cursor.isNull(_cursorIndexOfFlowId) && _cursor.isNull(_cursorIndexOfDeviceTypeId) && _cursor.isNull(_cursorIndexOfDeviceUUID) && _cursor.isNull(_cursorIndexOfSportType) && _cursor.isNull(_cursorIndexOfWatchVer) && _cursor.isNull(_cursorIndexOfDataFlag) && _cursor.isNull(_cursorIndexOfTrainingData) && _cursor.isNull(_cursorIndexOfIsValid) && _cursor.isNull(_cursorIndexOfCompoundFlowId) && _cursor.isNull(_cursorIndexOfDataMetricType))) {
          _tmpEntity = new SportMovementEntity();
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpEntity.setId(_tmpId);
          final Long _tmpMetaId;
          if (_cursor.isNull(_cursorIndexOfMetaId)) {
            _tmpMetaId = null;
          } else {
            _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
          }
          _tmpEntity.setMetaId(_tmpMetaId);
          final Long _tmpServerIdd;
          if (_cursor.isNull(_cursorIndexOfServerIdd)) {
            _tmpServerIdd = null;
          } else {
            _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
          }
          _tmpEntity.setServerIdd(_tmpServerIdd);
          final Long _tmpStartTimestamp;
          if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
            _tmpStartTimestamp = null;
          } else {
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
          }
          _tmpEntity.setStartTimestamp(_tmpStartTimestamp);
          final String _tmpStartTime;
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
          _tmpEntity.setStartTime(_tmpStartTime);
          final String _tmpEndTime;
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
          _tmpEntity.setEndTime(_tmpEndTime);
          final Integer _tmpYear;
          if (_cursor.isNull(_cursorIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
          }
          _tmpEntity.setYear(_tmpYear);
          final Integer _tmpMonth;
          if (_cursor.isNull(_cursorIndexOfMonth)) {
            _tmpMonth = null;
          } else {
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
          }
          _tmpEntity.setMonth(_tmpMonth);
          final Integer _tmpDay;
          if (_cursor.isNull(_cursorIndexOfDay)) {
            _tmpDay = null;
          } else {
            _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          }
          _tmpEntity.setDay(_tmpDay);
          final Integer _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
          }
          _tmpEntity.setDuration(_tmpDuration);
          final Integer _tmpActualDuration;
          if (_cursor.isNull(_cursorIndexOfActualDuration)) {
            _tmpActualDuration = null;
          } else {
            _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
          }
          _tmpEntity.setActualDuration(_tmpActualDuration);
          final Integer _tmpTotalMetres;
          if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
            _tmpTotalMetres = null;
          } else {
            _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
          }
          _tmpEntity.setTotalMetres(_tmpTotalMetres);
          final Integer _tmpTotalSteps;
          if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
            _tmpTotalSteps = null;
          } else {
            _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
          }
          _tmpEntity.setTotalSteps(_tmpTotalSteps);
          final Integer _tmpTotalKcals;
          if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
            _tmpTotalKcals = null;
          } else {
            _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
          }
          _tmpEntity.setTotalKcals(_tmpTotalKcals);
          final Integer _tmpAvgHeartRate;
          if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
            _tmpAvgHeartRate = null;
          } else {
            _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
          }
          _tmpEntity.setAvgHeartRate(_tmpAvgHeartRate);
          final Integer _tmpMaxHeartRate;
          if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
            _tmpMaxHeartRate = null;
          } else {
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
          }
          _tmpEntity.setMaxHeartRate(_tmpMaxHeartRate);
          final Float _tmpAvgSpeed;
          if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
            _tmpAvgSpeed = null;
          } else {
            _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
          }
          _tmpEntity.setAvgSpeed(_tmpAvgSpeed);
          final Integer _tmpAvgPace;
          if (_cursor.isNull(_cursorIndexOfAvgPace)) {
            _tmpAvgPace = null;
          } else {
            _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
          }
          _tmpEntity.setAvgPace(_tmpAvgPace);
          final Integer _tmpAvgSteps;
          if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
            _tmpAvgSteps = null;
          } else {
            _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
          }
          _tmpEntity.setAvgSteps(_tmpAvgSteps);
          final Integer _tmpStepSize;
          if (_cursor.isNull(_cursorIndexOfStepSize)) {
            _tmpStepSize = null;
          } else {
            _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
          }
          _tmpEntity.setStepSize(_tmpStepSize);
          final String _tmpPhotoPath;
          _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
          _tmpEntity.setPhotoPath(_tmpPhotoPath);
          final Long _tmpUpateTime;
          if (_cursor.isNull(_cursorIndexOfUpateTime)) {
            _tmpUpateTime = null;
          } else {
            _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
          }
          _tmpEntity.setUpateTime(_tmpUpateTime);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          _tmpEntity.setUserId(_tmpUserId);
          final Integer _tmpIsSynced;
          if (_cursor.isNull(_cursorIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
          }
          _tmpEntity.setIsSynced(_tmpIsSynced);
          final Integer _tmpIsDeleted;
          if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
          }
          _tmpEntity.setIsDeleted(_tmpIsDeleted);
          final Integer _tmpIsLocalDeleted;
          if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
            _tmpIsLocalDeleted = null;
          } else {
            _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
          }
          _tmpEntity.setIsLocalDeleted(_tmpIsLocalDeleted);
          final String _tmpFlowId;
          _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
          _tmpEntity.setFlowId(_tmpFlowId);
          final Long _tmpDeviceTypeId;
          if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
            _tmpDeviceTypeId = null;
          } else {
            _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
          }
          _tmpEntity.setDeviceTypeId(_tmpDeviceTypeId);
          final String _tmpDeviceUUID;
          _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
          _tmpEntity.setDeviceUUID(_tmpDeviceUUID);
          final Integer _tmpSportType;
          if (_cursor.isNull(_cursorIndexOfSportType)) {
            _tmpSportType = null;
          } else {
            _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
          }
          _tmpEntity.setSportType(_tmpSportType);
          final String _tmpWatchVer;
          _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
          _tmpEntity.setWatchVer(_tmpWatchVer);
          final Integer _tmpDataFlag;
          if (_cursor.isNull(_cursorIndexOfDataFlag)) {
            _tmpDataFlag = null;
          } else {
            _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
          }
          _tmpEntity.setDataFlag(_tmpDataFlag);
          final Integer _tmpTrainingData;
          if (_cursor.isNull(_cursorIndexOfTrainingData)) {
            _tmpTrainingData = null;
          } else {
            _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
          }
          _tmpEntity.setTrainingData(_tmpTrainingData);
          final Integer _tmpIsValid;
          if (_cursor.isNull(_cursorIndexOfIsValid)) {
            _tmpIsValid = null;
          } else {
            _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
          }
          _tmpEntity.setIsValid(_tmpIsValid);
          final String _tmpCompoundFlowId;
          _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
          _tmpEntity.setCompoundFlowId(_tmpCompoundFlowId);
          final int _tmpDataMetricType;
          _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
          _tmpEntity.setDataMetricType(_tmpDataMetricType);
        }  else  {
          _tmpEntity = null;
        }
        final Integer _tmpIsRead;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        }
        _item = new SportMovementIsReadEntity(_tmpEntity,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getOldestUploadTime(final String userId) {
    final String _sql = "SELECT upateTime FROM SportMovementEntity WHERE userId =? AND upateTime > 0 ORDER BY upateTime ASC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RangeDataEntity> getDailyDurationRange(final String userId, final List<Integer> sportTypes, final String startTime, final String endTime) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT sum(duration) totalM,substr(startTime,0,9) dateStr FROM SportMovementEntity WHERE sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and userid =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND dateStr>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND dateStr<=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 GROUP BY dateStr");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3 + _inputSize);
    int _argIndex = 1;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2 + _inputSize;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 3 + _inputSize;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalM = CursorUtil.getColumnIndexOrThrow(_cursor, "totalM");
      final int _cursorIndexOfDateStr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStr");
      final List<RangeDataEntity> _result = new ArrayList<RangeDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RangeDataEntity _item;
        final Integer _tmpTotalM;
        if (_cursor.isNull(_cursorIndexOfTotalM)) {
          _tmpTotalM = null;
        } else {
          _tmpTotalM = _cursor.getInt(_cursorIndexOfTotalM);
        }
        final String _tmpDateStr;
        _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
        _item = new RangeDataEntity(_tmpTotalM,_tmpDateStr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportMovementEntity> findByServerIds(final List<Long> movementIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM SportMovementEntity WHERE serverIdd in (");
    final int _inputSize = movementIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by startTime desc");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (Long _item : movementIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final List<SportMovementEntity> _result = new ArrayList<SportMovementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementEntity _item;
        _item = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _item.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _item.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _item.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _item.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _item.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _item.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _item.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _item.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _item.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _item.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _item.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _item.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _item.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _item.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _item.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _item.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _item.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _item.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _item.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _item.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _item.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _item.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _item.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _item.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _item.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _item.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _item.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _item.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _item.setDataMetricType(_tmpDataMetricType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countValidInMonth(final String userId, final int year, final int month) {
    final String _sql = "SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =? AND isDeleted=0 AND isLocalDeleted=0 AND year=? AND month=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    _argIndex = 3;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportMovementIsReadEntity> findPageWithDevice(final String userId, final long startTimestamp, final int duration, final List<Integer> sportTypes, final int totalMetres, final int pageSize) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT s.*,ifNull(c.isRead,1) isRead FROM SportMovementEntity s left join CommentEntity c on s.serverIdd = c.movementId WHERE s.userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.isDeleted=0 AND s.isLocalDeleted=0 AND s.startTimestamp<");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.sportType in(");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND s.duration>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.totalMetres>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s.deviceTypeId > 0 ORDER BY s.startTimestamp DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<SportMovementIsReadEntity> _result = new ArrayList<SportMovementIsReadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementIsReadEntity _item;
        final SportMovementEntity _tmpEntity;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMetaId) && _cursor.isNull(_cursorIndexOfServerIdd) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfYear) && _cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfDay) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfActualDuration) && _cursor.isNull(_cursorIndexOfTotalMetres) && _cursor.isNull(_cursorIndexOfTotalSteps) && _cursor.isNull(_cursorIndexOfTotalKcals) && _cursor.isNull(_cursorIndexOfAvgHeartRate) && _cursor.isNull(_cursorIndexOfMaxHeartRate) && _cursor.isNull(_cursorIndexOfAvgSpeed) && _cursor.isNull(_cursorIndexOfAvgPace) && _cursor.isNull(_cursorIndexOfAvgSteps) && _cursor.isNull(_cursorIndexOfStepSize) && _cursor.isNull(_cursorIndexOfPhotoPath) && _cursor.isNull(_cursorIndexOfUpateTime) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfIsSynced) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfIsLocalDeleted) && _cursor.isNull(_cursorIndexOfFlowId) && _cursor.isNull(_cursorIndexOfDeviceTypeId) && _cursor.isNull(_cursorIndexOfDeviceUUID) && _cursor.isNull(_cursorIndexOfSportType) && _cursor.isNull(_cursorIndexOfWatchVer) && _cursor.isNull(_cursorIndexOfDataFlag) && _cursor.isNull(_cursorIndexOfTrainingData) && _cursor.isNull(_cursorIndexOfIsValid) && _cursor.isNull(_cursorIndexOfCompoundFlowId) && _cursor.isNull(_cursorIndexOfDataMetricType))) {
          _tmpEntity = new SportMovementEntity();
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          _tmpEntity.setId(_tmpId);
          final Long _tmpMetaId;
          if (_cursor.isNull(_cursorIndexOfMetaId)) {
            _tmpMetaId = null;
          } else {
            _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
          }
          _tmpEntity.setMetaId(_tmpMetaId);
          final Long _tmpServerIdd;
          if (_cursor.isNull(_cursorIndexOfServerIdd)) {
            _tmpServerIdd = null;
          } else {
            _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
          }
          _tmpEntity.setServerIdd(_tmpServerIdd);
          final Long _tmpStartTimestamp;
          if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
            _tmpStartTimestamp = null;
          } else {
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
          }
          _tmpEntity.setStartTimestamp(_tmpStartTimestamp);
          final String _tmpStartTime;
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
          _tmpEntity.setStartTime(_tmpStartTime);
          final String _tmpEndTime;
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
          _tmpEntity.setEndTime(_tmpEndTime);
          final Integer _tmpYear;
          if (_cursor.isNull(_cursorIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
          }
          _tmpEntity.setYear(_tmpYear);
          final Integer _tmpMonth;
          if (_cursor.isNull(_cursorIndexOfMonth)) {
            _tmpMonth = null;
          } else {
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
          }
          _tmpEntity.setMonth(_tmpMonth);
          final Integer _tmpDay;
          if (_cursor.isNull(_cursorIndexOfDay)) {
            _tmpDay = null;
          } else {
            _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          }
          _tmpEntity.setDay(_tmpDay);
          final Integer _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
          }
          _tmpEntity.setDuration(_tmpDuration);
          final Integer _tmpActualDuration;
          if (_cursor.isNull(_cursorIndexOfActualDuration)) {
            _tmpActualDuration = null;
          } else {
            _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
          }
          _tmpEntity.setActualDuration(_tmpActualDuration);
          final Integer _tmpTotalMetres;
          if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
            _tmpTotalMetres = null;
          } else {
            _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
          }
          _tmpEntity.setTotalMetres(_tmpTotalMetres);
          final Integer _tmpTotalSteps;
          if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
            _tmpTotalSteps = null;
          } else {
            _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
          }
          _tmpEntity.setTotalSteps(_tmpTotalSteps);
          final Integer _tmpTotalKcals;
          if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
            _tmpTotalKcals = null;
          } else {
            _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
          }
          _tmpEntity.setTotalKcals(_tmpTotalKcals);
          final Integer _tmpAvgHeartRate;
          if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
            _tmpAvgHeartRate = null;
          } else {
            _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
          }
          _tmpEntity.setAvgHeartRate(_tmpAvgHeartRate);
          final Integer _tmpMaxHeartRate;
          if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
            _tmpMaxHeartRate = null;
          } else {
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
          }
          _tmpEntity.setMaxHeartRate(_tmpMaxHeartRate);
          final Float _tmpAvgSpeed;
          if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
            _tmpAvgSpeed = null;
          } else {
            _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
          }
          _tmpEntity.setAvgSpeed(_tmpAvgSpeed);
          final Integer _tmpAvgPace;
          if (_cursor.isNull(_cursorIndexOfAvgPace)) {
            _tmpAvgPace = null;
          } else {
            _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
          }
          _tmpEntity.setAvgPace(_tmpAvgPace);
          final Integer _tmpAvgSteps;
          if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
            _tmpAvgSteps = null;
          } else {
            _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
          }
          _tmpEntity.setAvgSteps(_tmpAvgSteps);
          final Integer _tmpStepSize;
          if (_cursor.isNull(_cursorIndexOfStepSize)) {
            _tmpStepSize = null;
          } else {
            _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
          }
          _tmpEntity.setStepSize(_tmpStepSize);
          final String _tmpPhotoPath;
          _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
          _tmpEntity.setPhotoPath(_tmpPhotoPath);
          final Long _tmpUpateTime;
          if (_cursor.isNull(_cursorIndexOfUpateTime)) {
            _tmpUpateTime = null;
          } else {
            _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
          }
          _tmpEntity.setUpateTime(_tmpUpateTime);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          _tmpEntity.setUserId(_tmpUserId);
          final Integer _tmpIsSynced;
          if (_cursor.isNull(_cursorIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
          }
          _tmpEntity.setIsSynced(_tmpIsSynced);
          final Integer _tmpIsDeleted;
          if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
          }
          _tmpEntity.setIsDeleted(_tmpIsDeleted);
          final Integer _tmpIsLocalDeleted;
          if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
            _tmpIsLocalDeleted = null;
          } else {
            _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
          }
          _tmpEntity.setIsLocalDeleted(_tmpIsLocalDeleted);
          final String _tmpFlowId;
          _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
          _tmpEntity.setFlowId(_tmpFlowId);
          final Long _tmpDeviceTypeId;
          if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
            _tmpDeviceTypeId = null;
          } else {
            _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
          }
          _tmpEntity.setDeviceTypeId(_tmpDeviceTypeId);
          final String _tmpDeviceUUID;
          _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
          _tmpEntity.setDeviceUUID(_tmpDeviceUUID);
          final Integer _tmpSportType;
          if (_cursor.isNull(_cursorIndexOfSportType)) {
            _tmpSportType = null;
          } else {
            _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
          }
          _tmpEntity.setSportType(_tmpSportType);
          final String _tmpWatchVer;
          _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
          _tmpEntity.setWatchVer(_tmpWatchVer);
          final Integer _tmpDataFlag;
          if (_cursor.isNull(_cursorIndexOfDataFlag)) {
            _tmpDataFlag = null;
          } else {
            _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
          }
          _tmpEntity.setDataFlag(_tmpDataFlag);
          final Integer _tmpTrainingData;
          if (_cursor.isNull(_cursorIndexOfTrainingData)) {
            _tmpTrainingData = null;
          } else {
            _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
          }
          _tmpEntity.setTrainingData(_tmpTrainingData);
          final Integer _tmpIsValid;
          if (_cursor.isNull(_cursorIndexOfIsValid)) {
            _tmpIsValid = null;
          } else {
            _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
          }
          _tmpEntity.setIsValid(_tmpIsValid);
          final String _tmpCompoundFlowId;
          _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
          _tmpEntity.setCompoundFlowId(_tmpCompoundFlowId);
          final int _tmpDataMetricType;
          _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
          _tmpEntity.setDataMetricType(_tmpDataMetricType);
        }  else  {
          _tmpEntity = null;
        }
        final Integer _tmpIsRead;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        }
        _item = new SportMovementIsReadEntity(_tmpEntity,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportMovementEntity> findLocallyDeletedSynced(final String userId) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE upateTime != 0 AND userId =? AND metaId!=0 and isDeleted=0 AND isLocalDeleted=1  ORDER BY startTimestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final List<SportMovementEntity> _result = new ArrayList<SportMovementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementEntity _item;
        _item = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _item.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _item.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _item.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _item.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _item.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _item.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _item.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _item.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _item.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _item.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _item.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _item.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _item.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _item.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _item.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _item.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _item.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _item.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _item.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _item.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _item.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _item.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _item.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _item.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _item.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _item.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _item.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _item.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _item.setDataMetricType(_tmpDataMetricType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportMovementEntity> findUnuploadedByVersion(final int deviceTypeId, final String watchVer) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE upateTime = 0 AND metaId = 0 AND deviceTypeId ==? AND watchVer >=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceTypeId);
    _argIndex = 2;
    if (watchVer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, watchVer);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final List<SportMovementEntity> _result = new ArrayList<SportMovementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementEntity _item;
        _item = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _item.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _item.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _item.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _item.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _item.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _item.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _item.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _item.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _item.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _item.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _item.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _item.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _item.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _item.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _item.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _item.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _item.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _item.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _item.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _item.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _item.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _item.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _item.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _item.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _item.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _item.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _item.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _item.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _item.setDataMetricType(_tmpDataMetricType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countSessions(final String userId, final int totalMetres, final int duration, final List<Integer> sportTypes, final int year, final int month) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND totalMetres >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND duration >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND isDeleted=0 AND isLocalDeleted=0 AND year=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND month=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, year);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportMovementEntity> findUnsyncedNotDeleted(final String userId) {
    final String _sql = "SELECT * FROM SportMovementEntity WHERE userId =? AND metaId = 0 AND ifnull(dataFlag,0) !=62";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
      final int _cursorIndexOfServerIdd = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIdd");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualDuration");
      final int _cursorIndexOfTotalMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMetres");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfTotalKcals = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcals");
      final int _cursorIndexOfAvgHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgHeartRate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxHeartRate");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPace");
      final int _cursorIndexOfAvgSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSteps");
      final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfUpateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalDeleted");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfWatchVer = CursorUtil.getColumnIndexOrThrow(_cursor, "watchVer");
      final int _cursorIndexOfDataFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFlag");
      final int _cursorIndexOfTrainingData = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingData");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfCompoundFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "compoundFlowId");
      final int _cursorIndexOfDataMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMetricType");
      final List<SportMovementEntity> _result = new ArrayList<SportMovementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportMovementEntity _item;
        _item = new SportMovementEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMetaId;
        if (_cursor.isNull(_cursorIndexOfMetaId)) {
          _tmpMetaId = null;
        } else {
          _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        }
        _item.setMetaId(_tmpMetaId);
        final Long _tmpServerIdd;
        if (_cursor.isNull(_cursorIndexOfServerIdd)) {
          _tmpServerIdd = null;
        } else {
          _tmpServerIdd = _cursor.getLong(_cursorIndexOfServerIdd);
        }
        _item.setServerIdd(_tmpServerIdd);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _item.setStartTimestamp(_tmpStartTimestamp);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final Integer _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        }
        _item.setYear(_tmpYear);
        final Integer _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        }
        _item.setMonth(_tmpMonth);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _item.setDay(_tmpDay);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final Integer _tmpActualDuration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActualDuration = null;
        } else {
          _tmpActualDuration = _cursor.getInt(_cursorIndexOfActualDuration);
        }
        _item.setActualDuration(_tmpActualDuration);
        final Integer _tmpTotalMetres;
        if (_cursor.isNull(_cursorIndexOfTotalMetres)) {
          _tmpTotalMetres = null;
        } else {
          _tmpTotalMetres = _cursor.getInt(_cursorIndexOfTotalMetres);
        }
        _item.setTotalMetres(_tmpTotalMetres);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        _item.setTotalSteps(_tmpTotalSteps);
        final Integer _tmpTotalKcals;
        if (_cursor.isNull(_cursorIndexOfTotalKcals)) {
          _tmpTotalKcals = null;
        } else {
          _tmpTotalKcals = _cursor.getInt(_cursorIndexOfTotalKcals);
        }
        _item.setTotalKcals(_tmpTotalKcals);
        final Integer _tmpAvgHeartRate;
        if (_cursor.isNull(_cursorIndexOfAvgHeartRate)) {
          _tmpAvgHeartRate = null;
        } else {
          _tmpAvgHeartRate = _cursor.getInt(_cursorIndexOfAvgHeartRate);
        }
        _item.setAvgHeartRate(_tmpAvgHeartRate);
        final Integer _tmpMaxHeartRate;
        if (_cursor.isNull(_cursorIndexOfMaxHeartRate)) {
          _tmpMaxHeartRate = null;
        } else {
          _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        }
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final Float _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getFloat(_cursorIndexOfAvgSpeed);
        }
        _item.setAvgSpeed(_tmpAvgSpeed);
        final Integer _tmpAvgPace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvgPace = null;
        } else {
          _tmpAvgPace = _cursor.getInt(_cursorIndexOfAvgPace);
        }
        _item.setAvgPace(_tmpAvgPace);
        final Integer _tmpAvgSteps;
        if (_cursor.isNull(_cursorIndexOfAvgSteps)) {
          _tmpAvgSteps = null;
        } else {
          _tmpAvgSteps = _cursor.getInt(_cursorIndexOfAvgSteps);
        }
        _item.setAvgSteps(_tmpAvgSteps);
        final Integer _tmpStepSize;
        if (_cursor.isNull(_cursorIndexOfStepSize)) {
          _tmpStepSize = null;
        } else {
          _tmpStepSize = _cursor.getInt(_cursorIndexOfStepSize);
        }
        _item.setStepSize(_tmpStepSize);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final Long _tmpUpateTime;
        if (_cursor.isNull(_cursorIndexOfUpateTime)) {
          _tmpUpateTime = null;
        } else {
          _tmpUpateTime = _cursor.getLong(_cursorIndexOfUpateTime);
        }
        _item.setUpateTime(_tmpUpateTime);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Integer _tmpIsSynced;
        if (_cursor.isNull(_cursorIndexOfIsSynced)) {
          _tmpIsSynced = null;
        } else {
          _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        }
        _item.setIsSynced(_tmpIsSynced);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _item.setIsDeleted(_tmpIsDeleted);
        final Integer _tmpIsLocalDeleted;
        if (_cursor.isNull(_cursorIndexOfIsLocalDeleted)) {
          _tmpIsLocalDeleted = null;
        } else {
          _tmpIsLocalDeleted = _cursor.getInt(_cursorIndexOfIsLocalDeleted);
        }
        _item.setIsLocalDeleted(_tmpIsLocalDeleted);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _item.setFlowId(_tmpFlowId);
        final Long _tmpDeviceTypeId;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeId)) {
          _tmpDeviceTypeId = null;
        } else {
          _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        }
        _item.setDeviceTypeId(_tmpDeviceTypeId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        _item.setDeviceUUID(_tmpDeviceUUID);
        final Integer _tmpSportType;
        if (_cursor.isNull(_cursorIndexOfSportType)) {
          _tmpSportType = null;
        } else {
          _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        }
        _item.setSportType(_tmpSportType);
        final String _tmpWatchVer;
        _tmpWatchVer = _cursor.getString(_cursorIndexOfWatchVer);
        _item.setWatchVer(_tmpWatchVer);
        final Integer _tmpDataFlag;
        if (_cursor.isNull(_cursorIndexOfDataFlag)) {
          _tmpDataFlag = null;
        } else {
          _tmpDataFlag = _cursor.getInt(_cursorIndexOfDataFlag);
        }
        _item.setDataFlag(_tmpDataFlag);
        final Integer _tmpTrainingData;
        if (_cursor.isNull(_cursorIndexOfTrainingData)) {
          _tmpTrainingData = null;
        } else {
          _tmpTrainingData = _cursor.getInt(_cursorIndexOfTrainingData);
        }
        _item.setTrainingData(_tmpTrainingData);
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        _item.setIsValid(_tmpIsValid);
        final String _tmpCompoundFlowId;
        _tmpCompoundFlowId = _cursor.getString(_cursorIndexOfCompoundFlowId);
        _item.setCompoundFlowId(_tmpCompoundFlowId);
        final int _tmpDataMetricType;
        _tmpDataMetricType = _cursor.getInt(_cursorIndexOfDataMetricType);
        _item.setDataMetricType(_tmpDataMetricType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByCompoundFlowId(final String compoundFlowId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCompoundFlowId.acquire();
    int _argIndex = 1;
    if (compoundFlowId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, compoundFlowId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCompoundFlowId.release(_stmt);
    }
  }

  @Override
  public List<Integer> findDistinctSportTypes(final String userId) {
    final String _sql = "SELECT DISTINCT sportType FROM SportMovementEntity WHERE userId =? order by sportType";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportStatisticsData> getMonthlyDistanceNoDevice(final String userId, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(totalMetres) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND duration>=0 AND totalMetres>=0) AND isDeleted=0 AND isLocalDeleted=0 AND deviceTypeId = 0 GROUP BY year,month ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "typeValue");
      final List<SportStatisticsData> _result = new ArrayList<SportStatisticsData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportStatisticsData _item;
        _item = new SportStatisticsData();
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpTypeValue;
        _tmpTypeValue = _cursor.getInt(_cursorIndexOfTypeValue);
        _item.setTypeValue(_tmpTypeValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportStatisticsData> getMonthlyHeartRateNoDevice(final String userId, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(avgHeartRate) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND duration>=0) AND isDeleted=0 AND isLocalDeleted=0 AND deviceTypeId = 0 GROUP BY year,month ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "typeValue");
      final List<SportStatisticsData> _result = new ArrayList<SportStatisticsData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportStatisticsData _item;
        _item = new SportStatisticsData();
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpTypeValue;
        _tmpTypeValue = _cursor.getInt(_cursorIndexOfTypeValue);
        _item.setTypeValue(_tmpTypeValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AllDataEntity> getYearlyDurationBySport(final String userId, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT sum(duration) totalM,year FROM SportMovementEntity where userid =");
    _stringBuilder.append("?");
    _stringBuilder.append(" and sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND isDeleted=0 AND isLocalDeleted=0 group by year");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalM = CursorUtil.getColumnIndexOrThrow(_cursor, "totalM");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final List<AllDataEntity> _result = new ArrayList<AllDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AllDataEntity _item;
        final Integer _tmpTotalM;
        if (_cursor.isNull(_cursorIndexOfTotalM)) {
          _tmpTotalM = null;
        } else {
          _tmpTotalM = _cursor.getInt(_cursorIndexOfTotalM);
        }
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _item = new AllDataEntity(_tmpTotalM,_tmpYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AvgDataEntity getStepsAverageInRange(final String userId, final String startTime, final String endTime) {
    final String _sql = "SELECT SUM(totalMetres) totalM,SUM(avgSteps * totalMetres) totalValue FROM SportMovementEntity WHERE  userId =? AND sportType=0 AND isDeleted=0 AND isLocalDeleted=0 AND avgSteps >0  AND avgSteps <300 and startTime >= ? AND endTime <= ? AND isValid=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 3;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalM = CursorUtil.getColumnIndexOrThrow(_cursor, "totalM");
      final int _cursorIndexOfTotalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalValue");
      final AvgDataEntity _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpTotalM;
        if (_cursor.isNull(_cursorIndexOfTotalM)) {
          _tmpTotalM = null;
        } else {
          _tmpTotalM = _cursor.getLong(_cursorIndexOfTotalM);
        }
        final Long _tmpTotalValue;
        if (_cursor.isNull(_cursorIndexOfTotalValue)) {
          _tmpTotalValue = null;
        } else {
          _tmpTotalValue = _cursor.getLong(_cursorIndexOfTotalValue);
        }
        _result = new AvgDataEntity(_tmpTotalM,_tmpTotalValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AvgDataEntity getHeartRateAverageByType(final String userId, final int sportType, final String startTime, final String endTime, final Integer[] isValid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(totalMetres) totalM,SUM(avgHeartRate * totalMetres) totalValue FROM SportMovementEntity WHERE  userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND sportType=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isDeleted=0 AND isLocalDeleted=0 AND avgHeartRate >0  AND avgHeartRate <300 and startTime >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND endTime <= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isValid in (");
    final int _inputSize = isValid.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sportType);
    _argIndex = 3;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 4;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    _argIndex = 5;
    for (Integer _item : isValid) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalM = CursorUtil.getColumnIndexOrThrow(_cursor, "totalM");
      final int _cursorIndexOfTotalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalValue");
      final AvgDataEntity _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpTotalM;
        if (_cursor.isNull(_cursorIndexOfTotalM)) {
          _tmpTotalM = null;
        } else {
          _tmpTotalM = _cursor.getLong(_cursorIndexOfTotalM);
        }
        final Long _tmpTotalValue;
        if (_cursor.isNull(_cursorIndexOfTotalValue)) {
          _tmpTotalValue = null;
        } else {
          _tmpTotalValue = _cursor.getLong(_cursorIndexOfTotalValue);
        }
        _result = new AvgDataEntity(_tmpTotalM,_tmpTotalValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SportStatisticsData> getMonthlyHeartRate(final String userId, final List<Integer> sportTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(avgHeartRate) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND duration>=0) AND isDeleted=0 AND isLocalDeleted=0 GROUP BY year,month ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "typeValue");
      final List<SportStatisticsData> _result = new ArrayList<SportStatisticsData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportStatisticsData _item;
        _item = new SportStatisticsData();
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpTypeValue;
        _tmpTypeValue = _cursor.getInt(_cursorIndexOfTypeValue);
        _item.setTypeValue(_tmpTypeValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByKey(final String userId, final String startTime, final String endTime, final int duration, final int actualDuration, final int sportType, final long metaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (startTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, startTime);
    }
    _argIndex = 3;
    if (endTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, endTime);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, duration);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, actualDuration);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, sportType);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, metaId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  @Override
  public int countWithoutDevice(final String userId, final int totalMetres, final int duration, final List<Integer> sportTypes, final int year, final int month) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (sportType in (");
    final int _inputSize = sportTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND totalMetres >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND duration >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND isDeleted=0 AND isLocalDeleted=0 AND year=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND month=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deviceTypeId=0");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5 + _inputSize);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (Integer _item : sportTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, totalMetres);
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, duration);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, year);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
