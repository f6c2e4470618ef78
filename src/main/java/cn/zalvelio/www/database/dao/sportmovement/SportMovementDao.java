package cn.zalvelio.www.database.dao.sportmovement;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportMovementIsReadEntity;
import cn.zalvelio.www.database.entity.query.AllDataEntity;
import cn.zalvelio.www.database.entity.query.AvgDataEntity;
import cn.zalvelio.www.database.entity.query.RangeDataEntity;
import cn.zalvelio.www.database.entity.query.SportStatisticsData;
import cn.zalvelio.www.database.entity.query.SumDataQueryEntity;
import cn.zalvelio.www.database.entity.query.TimeAndMeterKcalEntity;
import cn.zalvelio.www.database.entity.query.YearDataEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 运动数据历史 Dao
 */
@Dao
public interface SportMovementDao {

    /**
     * 根据月份统计当前用户有效的心率次数(无设备数据)
     *
     * @param userId         当前用户的ID
     * @param sportTypes     运动类型
     * @param totalMetres    路程
     * @param duration       时长
     * @param validAvgHeartRate     有效的平均心率
     * @param year           年
     * @param month          月
     * @return int           心率次数
     */
    @Query("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND totalMetres >= :totalMetres AND duration >= :duration) AND avgHeartRate>:validAvgHeartRate AND isDeleted=0 AND isLocalDeleted=0 AND year=:year AND month=:month AND deviceTypeId=0")
    int countHeartRateNoDevice(@NotNull String userId, int totalMetres, int duration, @NotNull List<Integer> sportTypes, int validAvgHeartRate, int year, int month);

    /**
     * 根据运动日期总时长和总里程(带设备数据)
     *
     * @param userId      当前用户的ID
     * @param isValid     isValid的值
     * @param sportTypes  运动类型
     * @param duration    时长
     * @param totalMetres 路程
     */
    @Query("SELECT ifNull(SUM(totalMetres) ,0) totalValue1,ifNull(SUM(duration) ,0) totalValue2 FROM SportMovementEntity WHERE isValid in(:isValid) AND userId =:userId AND isDeleted=0 AND isLocalDeleted=0 AND sportType in(:sportTypes) AND duration>=:duration AND totalMetres>=:totalMetres AND deviceTypeId > 0")
    @NotNull
    SumDataQueryEntity sumTotalsWithDevice(@NotNull String userId, @NotNull List<Integer> isValid, int duration, int totalMetres, @NotNull List<Integer> sportTypes);

    /**
     * 根据设备和开始时间查询一条运动数据
     *
     * @param userId       当前用户的ID
     * @param deviceTypeId 设备类型ID
     * @param deviceUUID   设备UUID
     * @param startTime    开始时间
     */
    @Query("SELECT * FROM SportMovementEntity WHERE userId =:userId  AND deviceTypeId =:deviceTypeId and deviceUUID =:deviceUUID AND startTime =:startTime limit 1")
    @Nullable
    SportMovementEntity findByDeviceAndStartTime(@NotNull String userId, @NotNull String deviceTypeId, @NotNull String deviceUUID, @NotNull String startTime);

    /**
     * 根据月份统计当前用户有效的运动时长（无设备数据）
     *
     * @param userId 当前用户的ID
     */
    @Query("SELECT SUM(duration) sumDuration FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND totalMetres >= :totalMetres AND duration >= :duration) AND isDeleted=0 AND isLocalDeleted=0 AND year=:year AND month=:month AND deviceTypeId=0")
    int sumDurationByMonth(@NotNull String userId, int totalMetres, int duration, @NotNull List<Integer> sportTypes, int year, int month);

    /**
     * 统计有设备数据的月份运动里程
     * @param userId
     * @param sportTypes
     * @return
     */
    @Query("SELECT SUM(totalMetres) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND duration>=0 AND totalMetres>=0) AND isDeleted=0 AND isLocalDeleted=0 AND deviceTypeId > 0 GROUP BY year,month ")
    @NotNull
    List<SportStatisticsData> getMonthlyDistance(@NotNull String userId, @NotNull List<Integer> sportTypes);

    /**
     * 根据月份统计当前用户有效的运动时长（不区分有无设备）
     *
     * @param userId 当前用户的ID
     */
    @Query("SELECT SUM(duration) sumDuration FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND totalMetres >= :totalMetres AND duration >= :duration) AND isDeleted=0 AND isLocalDeleted=0 AND year=:year AND month=:month ")
    int sumDurationByMonthAny(@NotNull String userId, int totalMetres, int duration, @NotNull List<Integer> sportTypes, int year, int month);

    /**
     * 查询最新运动数据
     *
     * @param sportTypes 运动类型
     */
    @Query("SELECT * FROM SportMovementEntity WHERE userId =:userId AND sportType in (:sportTypes) AND isDeleted=0 AND isLocalDeleted=0 ORDER BY startTimestamp DESC limit 1")
    @NotNull
    LiveData<SportMovementEntity> observeLatestSport(@NotNull String userId, @NotNull List<Integer> sportTypes);

    /**
     * 根据天统计当前用户所有有效的运动时长
     *
     * @param userId 当前用户的ID
     * @param year   年
     * @param month  月
     * @param day    日
     */
    @Query("SELECT SUM(duration) sumDuration FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND isDeleted=0 AND isLocalDeleted=0 AND year=:year AND month=:month AND day=:day")
    int sumDurationByDay(@NotNull String userId, int year, int month, int day);

    /**
     * 查询指定Flow关联的未上传运动数据
     */
    @Query("SELECT * FROM SportMovementEntity WHERE upateTime = 0 AND userId =:userId AND flowId =:flowId AND metaId=0 AND dataFlag =:dataFullFlag ORDER BY startTimestamp DESC ")
    @NotNull
    List<SportMovementEntity> findUnuploadedByFlow(@NotNull String userId, @NotNull String flowId, int dataFullFlag);

    /**
     * 获取用户最新一条有同步到服务器的运动记录（服务端主键 不为0 ）
     *
     * @param userId
     */
    @Query("SELECT * FROM SportMovementEntity WHERE userId =:userId AND isDeleted=0 AND isLocalDeleted=0 AND serverIdd != 0 ORDER BY startTimestamp DESC limit 1")
    @NotNull
    LiveData<SportMovementEntity> observeLatestSynced(@NotNull String userId);

    /**
     * 根据设备ID查询未上传数据
     */
    @Query("SELECT * FROM SportMovementEntity WHERE userId =:userId  AND deviceTypeId =:deviceTypeId and deviceUUID =:deviceUUID AND metaId = 0 AND dataFlag !=62")
    @NotNull
    List<SportMovementEntity> findUnsyncedByDevice(@NotNull String userId, @NotNull String deviceTypeId, @NotNull String deviceUUID);

    /**
     * 查询开始到指定结束时间段的平均速度
     *
     * @param startTime 查询开始时间
     * @param endTime   查询结束时间
     * @return 总里程和加权速度和
     */
    @Query("SELECT SUM(totalMetres) totalM,SUM(avgSpeed * totalMetres) totalValue FROM SportMovementEntity WHERE  userId =:userId AND sportType=2 AND isDeleted=0 AND isLocalDeleted=0 AND startTime >= :startTime AND endTime <= :endTime")
    @NotNull
    AvgDataEntity getSpeedAverageInRange(@NotNull String userId, @NotNull String startTime, @NotNull String endTime);

    /**
     * 查询开始到指定结束时间段内各天运动总距离
     *
     * @param sportTypes 当前运动类型
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param userId     用户ID
     * @return 各天运动距离
     */
    @Query("SELECT sum(totalMetres) totalM,substr(startTime,0,9) dateStr FROM SportMovementEntity WHERE sportType in (:sportTypes) and userid =:userId AND dateStr>=:startTime AND dateStr<=:endTime AND isDeleted=0 AND isLocalDeleted=0 AND isValid in (:isValid) GROUP BY dateStr")
    @NotNull
    List<RangeDataEntity> getDailyDistanceRange(@NotNull String userId, @NotNull List<Integer> sportTypes, @NotNull String startTime, @NotNull String endTime,
                                                @NotNull Integer[] isValid);

    /**
     * 查询未上传且dataFlag为传入参数的运动数据
     */
    @Query("SELECT * FROM SportMovementEntity WHERE upateTime = 0 AND userId =:userId AND metaId=0 AND isLocalDeleted=0 AND dataFlag =:dataFullFlag ORDER BY startTimestamp DESC ")
    @NotNull
    List<SportMovementEntity> findUnuploaded(@NotNull String userId, int dataFullFlag);

    /**
     * 分页查询运动数据和是否已读状态(无设备数据)
     * 查询小于某条数据的startTime后指定数量的数据和是否已读状态
     * 根据运动日期总时长和某项运动里程
     */
    @Query("SELECT s.*,ifNull(c.isRead,1) isRead FROM SportMovementEntity s left join CommentEntity c on s.serverIdd = c.movementId WHERE s.userId =:userId AND s.isDeleted=0 AND s.isLocalDeleted=0 AND s.startTimestamp<:startTimestamp AND" +
            " s.sportType in(:sportTypes) AND s.duration>=:duration AND s.totalMetres>=:totalMetres AND s.deviceTypeId = 0 ORDER BY s.startTimestamp DESC LIMIT :pageSize")
    @NotNull
    List<SportMovementIsReadEntity> findPageNoDevice(@NotNull String userId, long startTimestamp, int duration, @NotNull List<Integer> sportTypes, int totalMetres, int pageSize);

    /**
     * 统计某项运动指定年份有效的各月总距离
     *
     * @param sportTypes 运动类型集合
     * @param userId     当前用户的ID
     * @param year       年
     * @return 各月运动距离
     */
    @Query("SELECT sum(totalMetres) totalM,month FROM SportMovementEntity where sportType in (:sportTypes) and userid =:userId and year =:year AND isDeleted=0 AND isLocalDeleted=0 AND isValid in (:isValid) group by year,month")
    @NotNull
    List<YearDataEntity> getMonthlyDistanceOfYear(@NotNull String userId, @NotNull List<Integer> sportTypes, @NotNull String year, @NotNull Integer[] isValid);


    /**
     * 统计某项运动指定年份的各月总时长
     *
     * @param sportTypes 运动类型集合
     * @param userId     当前用户的ID
     * @param year       年
     * @return 各月运动时长
     */
    @Query("SELECT sum(duration) totalM,month FROM SportMovementEntity where sportType in (:sportTypes) and userid =:userId and year =:year AND isDeleted=0 AND isLocalDeleted=0 group by month")
    @NotNull
    List<YearDataEntity> getMonthlyDurationOfYear(@NotNull String userId, @NotNull List<Integer> sportTypes, @NotNull String year);

    /**
     * 根据月份统计当前用户有效的运动时长（带设备数据）
     *
     * @param userId 当前用户的ID
     */
    @Query("SELECT SUM(duration) sumDuration FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND totalMetres >= :totalMetres AND duration >= :duration) AND isDeleted=0 AND isLocalDeleted=0 AND year=:year AND month=:month AND deviceTypeId>0")
    int sumDurationWithDevice(@NotNull String userId, int totalMetres, int duration, @NotNull List<Integer> sportTypes, int year, int month);

    /**
     * 统计月份运动里程（不区分有无设备）
     *
     * @param userId 当前用户的ID
     * @return 各月运动里程
     */
    @Query("SELECT SUM(totalMetres) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND duration>=0 AND totalMetres>=0) AND isDeleted=0 AND isLocalDeleted=0 GROUP BY year,month ")
    @NotNull
    List<SportStatisticsData> getMonthlyDistanceAll(@NotNull String userId, @NotNull List<Integer> sportTypes);

    /**
     * 根据运动日期总时长和总里程
     *
     * @param userId      当前用户的ID
     * @param isValid     isValid的值
     * @param sportTypes  运动类型
     * @param duration    时长
     * @param totalMetres 路程
     */
    @Query("SELECT ifNull(SUM(totalMetres) ,0) totalValue1,ifNull(SUM(duration) ,0) totalValue2 FROM SportMovementEntity WHERE isValid in(:isValid) AND userId =:userId AND isDeleted=0 AND isLocalDeleted=0 AND sportType in(:sportTypes) AND duration>=:duration AND totalMetres>=:totalMetres")
    @NotNull
    SumDataQueryEntity sumTotalsAnyDevice(@NotNull String userId, @NotNull List<Integer> isValid, int duration, int totalMetres, @NotNull List<Integer> sportTypes);

    /**
     * 查询开始到指定结束时间段的平均配速
     *
     * @param startTime 查询开始时间
     * @param endTime   查询结束时间
     * @return 总里程和加权配速和
     */
    @Query("SELECT SUM(totalMetres) totalM,SUM(avgPace * totalMetres) totalValue FROM SportMovementEntity WHERE  userId =:userId AND sportType=0 AND isDeleted=0 AND isLocalDeleted=0 AND avgPace >0 and startTime >= :startTime AND endTime <= :endTime AND isValid=1")
    @NotNull
    AvgDataEntity getPaceAverageInRange(@NotNull String userId, @NotNull String startTime, @NotNull String endTime);

    /**
     * 根据月份统计当前用户有效的心率次数(不区分有无设备)
     *
     * @param userId         当前用户的ID
     * @param sportTypes     运动类型
     * @param totalMetres    路程
     * @param duration       时长
     * @param validAvgHeartRate     有效的平均心率
     * @param year           年
     * @param month          月
     * @return int        心率次数
     */
    @Query("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND totalMetres >= :totalMetres AND duration >= :duration) AND avgHeartRate>:validAvgHeartRate AND isDeleted=0 AND isLocalDeleted=0 AND year=:year AND month=:month")
    int countHeartRateSessions(@NotNull String userId, int totalMetres, int duration, @NotNull List<Integer> sportTypes, int validAvgHeartRate, int year, int month);

    /**
     * 获取指定用户 sportType 为 -2 的运动数据的最新更新时间
     *
     * @param userId
     * @return
     */
    @Query("SELECT upateTime FROM SportMovementEntity WHERE userId =:userId AND sportType = -2 AND upateTime > 0 ORDER BY upateTime DESC limit 1")
    long getLatestUploadTime(@NotNull String userId);

    /**
     * 根据运动日期总时长和总里程(无设备数据)
     *
     * @param userId      当前用户的ID
     * @param isValid     isValid的值
     * @param sportTypes  运动类型
     * @param duration    时长
     * @param totalMetres 路程
     * @return 总里程和总时长
     */
    @Query("SELECT ifNull(SUM(totalMetres) ,0) totalValue1,ifNull(SUM(duration) ,0) totalValue2 FROM SportMovementEntity WHERE isValid in(:isValid) AND userId =:userId AND isDeleted=0 AND isLocalDeleted=0 AND sportType in(:sportTypes) AND duration>=:duration AND totalMetres>=:totalMetres AND deviceTypeId = 0")
    @NotNull
    SumDataQueryEntity sumTotalsNoDevice(@NotNull String userId, @NotNull List<Integer> isValid, int duration, int totalMetres, @NotNull List<Integer> sportTypes);

    /**
     * 根据月份统计当前用户有效的运动次数(带设备数据)
     *
     * @param userId         当前用户的ID
     * @param sportTypes     运动类型
     * @param totalMetres    路程
     * @param duration       时长
     * @param year           年
     * @param month          月
     * @return int 次数
     */
    @Query("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND totalMetres >= :totalMetres AND duration >= :duration) AND isDeleted=0 AND isLocalDeleted=0 AND year=:year AND month=:month AND deviceTypeId>0")
    int countWithDevice(@NotNull String userId, int totalMetres, int duration, @NotNull List<Integer> sportTypes, int year, int month);

    /**
     * 根据flowId删除运动数据
     *
     * @param flowId 当前flow的ID
     */
    @Query("DELETE FROM SportMovementEntity WHERE flowId = :flowId")
    void deleteByFlowId(@NotNull String flowId);

    /**
     * 根据月份统计当前用户有效的心率次数(带设备数据)
     *
     * @param userId         当前用户的ID
     * @param sportTypes     运动类型
     * @param totalMetres    路程
     * @param duration       时长
     * @param validAvgHeartRate     有效的平均心率
     * @param year           年
     * @param month          月
     * @return int        心率次数
     */
    @Query("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND totalMetres >= :totalMetres AND duration >= :duration) AND avgHeartRate>:validAvgHeartRate AND isDeleted=0 AND isLocalDeleted=0 AND year=:year AND month=:month AND deviceTypeId>0")
    int countHeartRateWithDevice(@NotNull String userId, int totalMetres, int duration, @NotNull List<Integer> sportTypes, int validAvgHeartRate, int year, int month);

    /**
     * 获取指定用户最新的更新时间(upateTime > 0)
     *
     * @param userId
     * @return
     */
    @Query("SELECT upateTime FROM SportMovementEntity WHERE userId =:userId AND upateTime > 0 ORDER BY upateTime DESC limit 1")
    long getLatestUpdateTime(@NotNull String userId);

    /**
     * 根据年月获取当前用户的运动数据
     *
     * @param userId 当前用户的ID
     * @param year   年
     * @param month  月
     */
    @Query("SELECT * FROM SportMovementEntity WHERE userId =:userId AND year =:year AND month =:month AND isDeleted=0 AND isLocalDeleted=0 AND upateTime > 0")
    @NotNull
    List<SportMovementEntity> findByYearMonth(@NotNull String userId, int year, int month);

    /**
     * 获取最早的开始时间
     *
     * @param userId
     * @return 开始时间
     */
    @NotNull
    @Query("SELECT startTime FROM SportMovementEntity WHERE userId =:userId  AND isLocalDeleted=0 AND isDeleted=0 order by startTime asc limit 1")
    String getEarliestStartTime(@NotNull String userId);

    /**
     * 查询开始到指定结束时间段的平均心率
     *
     * @param startTime 查询开始时间
     * @param endTime   查询结束时间
     * @return 总时长和按时长加权的心率和
     */
    @Query("SELECT SUM(duration) totalM,SUM(avgHeartRate * duration) totalValue FROM SportMovementEntity WHERE  userId =:userId AND sportType=1 AND isDeleted=0 AND isLocalDeleted=0 AND avgHeartRate >0  AND avgHeartRate <300 and startTime >= :startTime AND endTime <= :endTime")
    @NotNull
    AvgDataEntity getHeartRateAverageInRange(@NotNull String userId, @NotNull String startTime, @NotNull String endTime);

    /**
     * 插入或替换运动数据
     *
     * @param sportMovement 运动数据实体
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull SportMovementEntity sportMovement);

    /**
     * 根据metaId标记本地删除运动数据
     *
     * @param metaId
     */
    @Query("UPDATE SportMovementEntity SET isLocalDeleted=1 WHERE metaId =:metaId")
    void markLocalDeleted(long metaId);

    /**
     * Marks the local row of the flow as uploaded: it gets the server's metaId and isSynced 1.
     */
    @Query("UPDATE SportMovementEntity SET metaId =:metaId, isSynced=1 WHERE flowId =:flowId")
    void markUploaded(@NotNull String flowId, long metaId);

    /**
     * 根据用户和运动类别查询该类别的运动数据
     *
     * @param userId      用户ID
     * @param sportType   运动类型ID
     */
    @NotNull
    @Query("SELECT * FROM SportMovementEntity WHERE userId =:userId AND sportType = :sportType order by startTime")
    List<SportMovementEntity> findBySportType(@NotNull String userId, int sportType);

    /**
     * observeLatestSport as a one-off read: the newest non-deleted movement of these types (0 or 1 row).
     */
    @Query("SELECT * FROM SportMovementEntity WHERE userId =:userId AND sportType in (:sportTypes) AND isDeleted=0 AND isLocalDeleted=0 ORDER BY startTimestamp DESC limit 1")
    @NotNull
    List<SportMovementEntity> findLatestSport(@NotNull String userId, @NotNull List<Integer> sportTypes);

    /**
     * observeLatestSynced as a one-off read (0 or 1 row).
     */
    @Query("SELECT * FROM SportMovementEntity WHERE userId =:userId AND isDeleted=0 AND isLocalDeleted=0 AND serverIdd != 0 ORDER BY startTimestamp DESC limit 1")
    @NotNull
    List<SportMovementEntity> findLatestSynced(@NotNull String userId);

    /**
     * 根据服务ID列表查询关联运动记录
     * @param ids
     * @return
     */
    @Query("SELECT * FROM SportMovementEntity WHERE userId =:userId AND serverIdd in(:ids)")
    @Nullable
    SportMovementEntity findByServerIdsForUser(@NotNull List<Long> ids, @NotNull String userId);

    /**
     * 统计有设备数据的月份心率和
     * @param userId
     * @param sportTypes
     * @return
     */
    @Query("SELECT SUM(avgHeartRate) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND duration>=0) AND isDeleted=0 AND isLocalDeleted=0 AND deviceTypeId > 0 GROUP BY year,month ")
    @NotNull
    List<SportStatisticsData> getMonthlyHeartRateSum(@NotNull String userId, @NotNull List<Integer> sportTypes);

    /**
     * 指定时间之后未上传的运动总时长(sportType=1)
     *
     * @param userId 当前用户的ID
     * @return 运动时长
     */
    @Query("SELECT SUM(duration) time FROM SportMovementEntity WHERE userId =:userId AND sportType=1 AND startTimestamp>:startTimestamp AND isDeleted=0 AND upateTime=0 AND metaId=0 AND isLocalDeleted=0")
    long sumDurationSince(@NotNull String userId, long startTimestamp);

    /**
     * 指定时间之后未上传的运动总里程(sportType=0)
     *
     * @param userId 当前用户的ID
     * @return 运动里程
     */
    @Query("SELECT SUM(totalMetres) totalM FROM SportMovementEntity WHERE userId =:userId AND sportType=0 AND startTimestamp>:startTimestamp AND isDeleted=0 AND upateTime=0 AND metaId=0 AND isLocalDeleted=0")
    int sumDistanceSince(@NotNull String userId, long startTimestamp);

    /**
     * 统计月份运动里程（室外和室内运动类型）
     * @param userId
     * @param outSportTypes
     * @param indoorSportTypes
     * @return
     */
    @Query("SELECT SUM(totalMetres) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND ((sportType in (:outSportTypes) AND duration>=0 AND totalMetres>=0) OR (sportType in (:indoorSportTypes) AND duration>=0))" +
            "AND isDeleted=0 AND isLocalDeleted=0 GROUP BY year,month ")
    @NotNull
    List<SportStatisticsData> getMonthlyDistanceOutdoorIndoor(@NotNull String userId, @NotNull List<Integer> outSportTypes, @NotNull List<Integer> indoorSportTypes);

    /**
     * 统计某项运动有效的各年总距离
     * @param sportTypes  运动类型集合
     * @param userId      当前用户的ID
     * @return 各年运动距离
     */
    @Query("SELECT sum(totalMetres) totalM,year FROM SportMovementEntity where userid =:userId and sportType in (:sportTypes) AND isDeleted=0 AND isLocalDeleted=0 AND isValid in (:isValid) group by year")
    @NotNull
    List<AllDataEntity> getYearlyDistance(@NotNull String userId, @NotNull List<Integer> sportTypes, @NotNull Integer[] isValid);

    /**
     * 查找指定metaId, 只返回一条
     *
     * @param metaId
     * @return 运动数据实体
     */
    @Nullable
    @Query("SELECT * FROM SportMovementEntity WHERE metaId = :metaId limit 1")
    SportMovementEntity findByMetaId(long metaId);

    /**
     * 查询开始到指定结束时间段总时总里程和总热量
     *
     * @param sportTypes 当前运动类型
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param userId     用户ID
     * @return 总时长、总里程和总热量
     */
    @Query("SELECT ifnull(sum(duration),0) durations,ifnull(sum(totalMetres),0) meters,ifnull(sum(totalKcals),0) kcals FROM SportMovementEntity WHERE userid =:userId and startTime >=:startTime AND startTime <=:endTime AND isDeleted=0 AND isLocalDeleted=0 and sportType in(:sportTypes) AND isValid in (:isValid)")
    @NotNull
    TimeAndMeterKcalEntity getTotalsForRange(@NotNull String userId, @NotNull List<Integer> sportTypes, @NotNull String startTime, @NotNull String endTime,
                                             @NotNull Integer[] isValid);

    /**
     * 分页查询运动数据和是否已读状态(室外和室内运动类型)
     * 查询小于某条数据的startTime后指定数量的数据和是否已读状态
     */
    @Query("SELECT s.*,ifNull(c.isRead,1) isRead FROM SportMovementEntity s left join CommentEntity c on s.serverIdd = c.movementId WHERE s.userId =:userId AND s.isDeleted=0 AND s.isLocalDeleted=0 AND s.startTimestamp<:startTimestamp AND" +
            " ((s.sportType in (:outdoorSportTypes) AND s.totalMetres >=0 AND s.duration >=0) OR (s.sportType in (:indoorSportTypes) AND s.duration >=0)) ORDER BY s.startTimestamp DESC LIMIT :pageSize")
    @NotNull
    List<SportMovementIsReadEntity> findPageOutdoorIndoor(@NotNull String userId, long startTimestamp, @NotNull List<Integer> outdoorSportTypes, @NotNull List<Integer> indoorSportTypes,
                                                          int pageSize);

    /**
     * 分页查询运动数据和是否已读状态
     * 查询小于某条数据的startTime后指定数量的数据和是否已读状态
     * 根据运动日期总时长和某项运动里程
     */
    @Query("SELECT s.*,ifNull(c.isRead,1) isRead FROM SportMovementEntity s left join CommentEntity c on s.serverIdd = c.movementId WHERE s.userId =:userId AND s.isDeleted=0 AND s.isLocalDeleted=0 AND s.startTimestamp<:startTimestamp AND" +
            " s.sportType in(:sportTypes)  AND s.duration>=:duration AND s.totalMetres>=:totalMetres ORDER BY s.startTimestamp DESC LIMIT :pageSize")
    @NotNull
    List<SportMovementIsReadEntity> findPageBySportTypes(@NotNull String userId, long startTimestamp, int duration, @NotNull List<Integer> sportTypes, int totalMetres, int pageSize);

    /**
     * 获取指定用户最早的更新时间(upateTime > 0)
     *
     * @param userId
     * @return
     */
    @Query("SELECT upateTime FROM SportMovementEntity WHERE userId =:userId AND upateTime > 0 ORDER BY upateTime ASC limit 1")
    long getOldestUploadTime(@NotNull String userId);

    /**
     * 查询开始到指定结束时间段内各天运动总时长
     *
     * @param sportTypes 当前运动类型
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param userId     用户ID
     * @return 各天运动时长
     */
    @Query("SELECT sum(duration) totalM,substr(startTime,0,9) dateStr FROM SportMovementEntity WHERE sportType in (:sportTypes) and userid =:userId AND dateStr>=:startTime AND dateStr<=:endTime AND isDeleted=0 AND isLocalDeleted=0 GROUP BY dateStr")
    @NotNull
    List<RangeDataEntity> getDailyDurationRange(@NotNull String userId, @NotNull List<Integer> sportTypes, @NotNull String startTime, @NotNull String endTime);

    /**
     * 根据服务端主键ID列表查询运动数据
     *
     * @param movementIds 服务端主键ID
     * @return
     */
    @NotNull
    @Query("SELECT * FROM SportMovementEntity WHERE serverIdd in (:movementIds) order by startTime desc")
    List<SportMovementEntity> findByServerIds(@NotNull List<Long> movementIds);

    /**
     * 查询用户指定月的有效运动次数
     *
     * @param userId
     * @param year
     * @param month
     * @return
     */
    @Query("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND isDeleted=0 AND isLocalDeleted=0 AND year=:year AND month=:month limit 1")
    int countValidInMonth(@NotNull String userId, int year, int month);

    /**
     * 分页查询运动数据和是否已读状态(带设备数据)
     * 查询小于某条数据的startTime后指定数量的数据和是否已读状态
     * 根据运动日期总时长和某项运动里程
     */
    @Query("SELECT s.*,ifNull(c.isRead,1) isRead FROM SportMovementEntity s left join CommentEntity c on s.serverIdd = c.movementId WHERE s.userId =:userId AND s.isDeleted=0 AND s.isLocalDeleted=0 AND s.startTimestamp<:startTimestamp AND" +
            " s.sportType in(:sportTypes) AND s.duration>=:duration AND s.totalMetres>=:totalMetres AND s.deviceTypeId > 0 ORDER BY s.startTimestamp DESC LIMIT :pageSize")
    @NotNull
    List<SportMovementIsReadEntity> findPageWithDevice(@NotNull String userId, long startTimestamp, int duration, @NotNull List<Integer> sportTypes, int totalMetres, int pageSize);

    /**
     * 查询已经同步但本地标记删除的运动数据
     */
    @Query("SELECT * FROM SportMovementEntity WHERE upateTime != 0 AND userId =:userId AND metaId!=0 and isDeleted=0 AND isLocalDeleted=1  ORDER BY startTimestamp DESC ")
    @NotNull
    List<SportMovementEntity> findLocallyDeletedSynced(@NotNull String userId);

    /**
     * 根据版本号 设备ID 查询某个设备版本号支持的未上传的运动数据
     */
    @Query("SELECT * FROM SportMovementEntity WHERE upateTime = 0 AND metaId = 0 AND deviceTypeId ==:deviceTypeId AND watchVer >=:watchVer")
    @NotNull
    List<SportMovementEntity> findUnuploadedByVersion(int deviceTypeId, @NotNull String watchVer);

    /**
     * 查询用户指定月的有效运动次数(不区分有无设备)
     *
     * @param userId
     * @param year
     * @param month
     * @return
     */
    @Query("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND totalMetres >= :totalMetres AND duration >= :duration) AND isDeleted=0 AND isLocalDeleted=0 AND year=:year AND month=:month")
    int countSessions(@NotNull String userId, int totalMetres, int duration, @NotNull List<Integer> sportTypes, int year, int month);

    /**
     * 查询metaId为0且dataFlag不为62的运动数据
     *
     * @param userId 当前用户ID
     * @return {@link SportMovementEntity} 数据实体
     */
    @Query("SELECT * FROM SportMovementEntity WHERE userId =:userId AND metaId = 0 AND ifnull(dataFlag,0) !=62")
    @NotNull
    List<SportMovementEntity> findUnsyncedNotDeleted(@NotNull String userId);

    /**
     * 根据合并的ID删除指定关联运动数据
     *
     * @param compoundFlowId 当前合并的flow的ID
     */
    @Query("DELETE FROM SportMovementEntity WHERE compoundFlowId = :compoundFlowId")
    void deleteByCompoundFlowId(@NotNull String compoundFlowId);

    /**
     * 查询当前用户关联的所有运动的运动类型
     * @param userId
     * @return
     */
    @Query("SELECT DISTINCT sportType FROM SportMovementEntity WHERE userId =:userId order by sportType")
    @NotNull
    List<Integer> findDistinctSportTypes(@NotNull String userId);

    /**
     * 统计无设备数据的月份运动里程
     * @param userId
     * @param sportTypes
     * @return
     */
    @Query("SELECT SUM(totalMetres) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND duration>=0 AND totalMetres>=0) AND isDeleted=0 AND isLocalDeleted=0 AND deviceTypeId = 0 GROUP BY year,month ")
    @NotNull
    List<SportStatisticsData> getMonthlyDistanceNoDevice(@NotNull String userId, @NotNull List<Integer> sportTypes);

    /**
     * 统计无设备数据月份心率和
     * @param userId
     * @param sportTypes
     * @return
     */
    @Query("SELECT SUM(avgHeartRate) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND duration>=0) AND isDeleted=0 AND isLocalDeleted=0 AND deviceTypeId = 0 GROUP BY year,month ")
    @NotNull
    List<SportStatisticsData> getMonthlyHeartRateNoDevice(@NotNull String userId, @NotNull List<Integer> sportTypes);

    /**
     * 统计某项运动的各年总时长
     * @param sportTypes  运动类型集合
     * @param userId      当前用户的ID
     * @return 各年运动时长
     */
    @Query("SELECT sum(duration) totalM,year FROM SportMovementEntity where userid =:userId and sportType in (:sportTypes) AND isDeleted=0 AND isLocalDeleted=0 group by year")
    @NotNull
    List<AllDataEntity> getYearlyDurationBySport(@NotNull String userId, @NotNull List<Integer> sportTypes);

    /**
     * 查询开始到指定结束时间段的平均步频
     *
     * @param startTime 查询开始时间
     * @param endTime   查询结束时间
     * @return 总里程和加权步频和
     */
    @Query("SELECT SUM(totalMetres) totalM,SUM(avgSteps * totalMetres) totalValue FROM SportMovementEntity WHERE  userId =:userId AND sportType=0 AND isDeleted=0 AND isLocalDeleted=0 AND avgSteps >0  AND avgSteps <300 and startTime >= :startTime AND endTime <= :endTime AND isValid=1")
    @NotNull
    AvgDataEntity getStepsAverageInRange(@NotNull String userId, @NotNull String startTime, @NotNull String endTime);

    /**
     * 查询开始到指定结束时间段、某项运动平均心率
     *
     * @param startTime 查询开始时间
     * @param endTime   查询结束时间
     * @return 总里程和按里程加权的心率和
     */
    @Query("SELECT SUM(totalMetres) totalM,SUM(avgHeartRate * totalMetres) totalValue FROM SportMovementEntity WHERE  userId =:userId AND sportType=:sportType AND isDeleted=0 AND isLocalDeleted=0 AND avgHeartRate >0  AND avgHeartRate <300 and startTime >= :startTime AND endTime <= :endTime AND isValid in (:isValid)")
    @NotNull
    AvgDataEntity getHeartRateAverageByType(@NotNull String userId, int sportType, @NotNull String startTime, @NotNull String endTime, @NotNull Integer[] isValid);

    /**
     * 统计月份心率和(不区分有无设备)
     * @param userId
     * @param sportTypes
     * @return
     */
    @Query("SELECT SUM(avgHeartRate) typeValue,year,month FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND duration>=0) AND isDeleted=0 AND isLocalDeleted=0 GROUP BY year,month ")
    @NotNull
    List<SportStatisticsData> getMonthlyHeartRate(@NotNull String userId, @NotNull List<Integer> sportTypes);

    /**
     * Delete a workout by its natural key columns (userId, startTime, endTime, duration,
     * actualDuration, sportType) plus the metaId.
     *
     * @param userId         当前用户ID
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @param duration       运动时长
     * @param actualDuration 实际运动时长
     * @param sportType      运动类型
     * @param metaId         元数据ID
     */
    @Query("DELETE FROM SportMovementEntity WHERE (userId = :userId AND startTime =:startTime AND endTime =:endTime AND duration=:duration AND actualDuration=:actualDuration AND sportType=:sportType AND metaId = :metaId)")
    void deleteByKey(@NotNull String userId, @NotNull String startTime, @NotNull String endTime, int duration, int actualDuration, int sportType, long metaId);

    /**
     * 根据月份统计当前用户有效的运动次数(无设备数据)
     *
     * @param userId         当前用户的ID
     * @param sportTypes     运动类型
     * @param totalMetres    路程
     * @param duration       时长
     * @param year           年
     * @param month          月
     * @return int 次数
     */
    @Query("SELECT COUNT(*) number FROM SportMovementEntity WHERE isValid =1 AND userId =:userId AND (sportType in (:sportTypes) AND totalMetres >= :totalMetres AND duration >= :duration) AND isDeleted=0 AND isLocalDeleted=0 AND year=:year AND month=:month AND deviceTypeId=0")
    int countWithoutDevice(@NotNull String userId, int totalMetres, int duration, @NotNull List<Integer> sportTypes, int year, int month);
}
