/*
 * Lazily builds a single shared set of the schema and sync collaborators. One data manager and one
 * config manager are passed into both the sync processor and the initializer, so both see the same
 * config state.
 */
package com.milavan.wireless.cdss.db;

import com.milavan.wireless.cdss.db.config.SchemaConfigDAO;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;

/**
 * Sqlite表的上下文Context
 */
public class SchemaContext {
    private static SchemaContext schemaContext;
    public ISqliteDataManager iSqliteDataManager;
    public SchemaConfigDAO schemaConfigDAO;
    public SchemaConfigManager schemaConfigManager;

    public DBDataSyncProcessor dbSyncProcessor;
    public SchemaInitializer schemaInitializer;

    /**
     * Because the method is synchronized, other callers wait while init runs, and init therefore
     * runs exactly once.
     */
    public static synchronized SchemaContext getInstance() {
        if(schemaContext == null) {
            schemaContext = new SchemaContext();
            schemaContext.init();
        }
        return schemaContext;
    }

    private SchemaContext() {
    }

    /**
     * Order matters here, since the processor and the initializer take the manager and config
     * instances created above them.
     */
    private void init() {
        iSqliteDataManager = new SqliteDataManager();
        schemaConfigDAO = new SchemaConfigDAO();
        schemaConfigManager = new SchemaConfigManager(schemaConfigDAO);
        dbSyncProcessor = new DBDataSyncProcessor(schemaConfigManager, iSqliteDataManager);
        schemaInitializer = new SchemaInitializer(iSqliteDataManager, schemaConfigManager);
    }
}
