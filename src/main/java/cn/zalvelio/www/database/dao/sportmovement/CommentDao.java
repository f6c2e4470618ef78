package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.CommentEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface CommentDao {
    /**
     * The field initializer runs initialize() when the interface is first set up, which creates
     * the Companion singleton at the same time.
     */
    public boolean initialized = initialize();

    /** Touches the companion so that it is set up together with the interface. */
    static boolean initialize() {
        Companion companion = Companion.INSTANCE;
        return true;
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull CommentEntity... comments);

    @Query("SELECT * FROM CommentEntity where movementId =:movementId limit 1")
    @NotNull CommentEntity getByMovementId(@NotNull String movementId);

    /** 返回最新的更新时间，不存在则返回0 */
    @Query("SELECT updateTime FROM CommentEntity WHERE userId =:userId ORDER BY updateTime DESC limit 1")
    long getLatestUpdateTime(@NotNull String userId);

    /**
     * Deletes only rows where both the user and the movement match.
     */
    @Query("DELETE FROM CommentEntity WHERE userId =:userId and movementId =:movementId")
    void deleteByMovement(@NotNull String userId, @NotNull String movementId);

    /** 未读的对应的运动id */
    @Query("SELECT movementId FROM CommentEntity WHERE userId =:userId AND isRead = 0")
    @NotNull
    List<Long> getUnreadMovementIds(@NotNull String userId);

    final class Companion {
        /**
         * Eagerly created singleton; the private constructor keeps it the only instance.
         */
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
