package com.elvirio.threeR.android.database;

import java.util.List;

/**
 * SQL情報保持クラス<BR>
 * 1件のSQL文とそのバインドパラメータを保持する。パラメータが null の場合はバインドなしで実行される。
 */
public class SQLBatchBean {

	/** SQL文 */
	private String sql;

	/** バインドパラメータ */
	private List<String> params;

	public SQLBatchBean(String sql, List<String> params) {
		this.sql = sql;
		this.params = params;
	}

	/**
	 * @return sql
	 */
	public String getSql() {
		return sql;
	}

	/**
	 * @return params
	 */
	public List<String> getParams() {
		return params;
	}

}
