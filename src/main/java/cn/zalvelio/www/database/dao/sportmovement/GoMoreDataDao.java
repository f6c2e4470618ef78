/*
 * Declares the Room lookup that loads the single GoMore row stored for a flow id, or null when
 * none matches. The interface constant forces its companion singleton to load whenever the
 * interface is initialized.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.query.GoMoreDataEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface GoMoreDataDao {
    @Query("SELECT * FROM GoMoreDataEntity WHERE flowId =:flowId")
    @Nullable
    GoMoreDataEntity findByFlowId(@NotNull String flowId);

    boolean initialized = initialize();

    // Touches the companion singleton so it is loaded together with the interface.
    static boolean initialize() {
        Companion companion = Companion.INSTANCE;
        return true;
    }

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
