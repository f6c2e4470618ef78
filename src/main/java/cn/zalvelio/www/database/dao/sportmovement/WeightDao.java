/*
 * Room access to WeightEntity rows: inserts that replace a row whose key clashes, a plain update,
 * and queries for rows with updateTime 0, for one weighing time, and for rows with deleteInt 0,
 * newest weighing first, where valid rows also need biaErrFlag and bceErrFlag at 0.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import cn.zalvelio.www.database.entity.WeightEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface WeightDao {

    /**
     * Uses the same REPLACE strategy as insertOrReplace, so the two behave alike.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull WeightEntity result);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(@NotNull WeightEntity weight);

    @Update
    void update(@NotNull WeightEntity weight);

    /**
     * 未上传的体重数据
     */
    @Query("SELECT * FROM WeightEntity WHERE updateTime = 0 ")
    @NotNull
    List<WeightEntity> findNotUpdated();

    /**
     * Returns null when no row has this time.
     */
    @Query("SELECT * FROM WeightEntity WHERE weightTime = :weightTime ")
    WeightEntity findByWeightTime(long weightTime);

    @Query("SELECT * FROM WeightEntity WHERE biaErrFlag = 0 AND bceErrFlag = 0 AND deleteInt = 0 ORDER BY weightTime DESC")
    @NotNull
    List<WeightEntity> getValidRecords();

    /**
     * Takes the first row of getValidRecords' order: the newest valid weighing, or null if there
     * is none.
     */
    @Query("SELECT * FROM WeightEntity WHERE biaErrFlag = 0 AND bceErrFlag = 0 AND deleteInt = 0 ORDER BY weightTime DESC LIMIT 1 ")
    @Nullable
    WeightEntity findLatestValid();

    @Query("SELECT * FROM WeightEntity WHERE deleteInt = 0 ORDER BY weightTime DESC")
    @NotNull
    List<WeightEntity> getAllActive();
}
