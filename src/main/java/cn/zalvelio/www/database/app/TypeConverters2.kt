package cn.zalvelio.www.database.app

/**
 * Type converters of AppDatabase. Every entity column is a type SQLite stores directly, so the
 * generated DAOs call no converter here.
 */
class TypeConverters2
