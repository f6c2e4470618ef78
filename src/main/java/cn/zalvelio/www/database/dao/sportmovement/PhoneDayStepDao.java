/*
 * Room DAO for phone step rows: insert replaces a row that collides on a key, and getByUploaded
 * lists rows whose isUploaded flag equals the argument.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.PhoneDayStepEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface PhoneDayStepDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull PhoneDayStepEntity step);

    @Query("SELECT * FROM PhoneDayStepEntity WHERE isUploaded =:uploaded")
    @NotNull
    List<PhoneDayStepEntity> getByUploaded(boolean uploaded);
}
