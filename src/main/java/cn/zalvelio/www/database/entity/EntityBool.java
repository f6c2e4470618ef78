/*
 * Integer codes stored in database columns for false, true and two further states.
 */
package cn.zalvelio.www.database.entity;

public class EntityBool {
    public static final int DATABASE_VALUE_FALSE = 0;
    public static final int DATABASE_VALUE_TRUE = 1;
    public static final int DATABASE_VALUE_OTHER = 2;
    public static final int DATABASE_VALUE_LOOP = 3;
}
