package com.garnolor.dqc.commons.sql.util;

import com.garnolor.core.persistence.v2.AtaDbException;
import com.garnolor.dqc.commons.sql.IDataSource;

/**
 * Stand-in for the DQC server's database support service: its data sources, by name.
 */
public interface IDatabaseSupport {
    IDataSource getDataSourceByName(String name) throws AtaDbException;
}
