package com.elvirio.threeR.android.communiction.form;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RestForm<T> implements Serializable {
	
	public static final String TAG = "RestForm";
	/**
	 * A null jsonObject leaves every field null; a null t leaves only rest_result null.
	 */
	public RestForm(JSONObject jsonObject, Class<T> t) {
		if (jsonObject != null) {
			try {
				// Keys are read in this order. The first missing one throws JSONException, so
				// earlier fields stay set and later ones stay null.
				setRest_error_kbn(jsonObject.getString("rest_error_kbn"));
				setRest_error_code(jsonObject.getString("rest_error_code"));
				setRest_error_massage(jsonObject.getString("rest_error_massage"));
				if (t != null) {
					final Gson gson = new Gson();
					final String rest_result = jsonObject.getString("rest_result");
					// A JsonSyntaxException from Gson is not caught here and leaves the
					// constructor.
					setRest_result(gson.fromJson(rest_result, t));
				}
				setRest_system_date(jsonObject.getString("rest_system_date"));
			} catch (JSONException e) {
				Log.e(TAG, "JSONException:" + e.getMessage());
			}
		}

	}

	// エラー区分
	private String rest_error_kbn = null;
	// エラーコード
	private String rest_error_code = null;
	// エラーメッセージ
	private String rest_error_massage = null;
	// 返却データ
	private T rest_result = null;
	// システム日付
	private String rest_system_date = null;

	private static final long serialVersionUID = -885092331212884166L;

	/**
	 * @return the rest_error_kbn
	 */
	public String getRest_error_kbn() {
		return rest_error_kbn;
	}

	/**
	 * @param rest_error_kbn the rest_error_kbn to set
	 */
	public void setRest_error_kbn(String rest_error_kbn) {
		this.rest_error_kbn = rest_error_kbn;
	}

	/**
	 * @return the rest_error_code
	 */
	public String getRest_error_code() {
		return rest_error_code;
	}

	/**
	 * @param rest_error_code the rest_error_code to set
	 */
	public void setRest_error_code(String rest_error_code) {
		this.rest_error_code = rest_error_code;
	}

	/**
	 * @return the rest_error_massage
	 */
	public String getRest_error_massage() {
		return rest_error_massage;
	}

	/**
	 * @param rest_error_massage the rest_error_massage to set
	 */
	public void setRest_error_massage(String rest_error_massage) {
		this.rest_error_massage = rest_error_massage;
	}

	/**
	 * @return the rest_result
	 */
	public T getRest_result() {
		return rest_result;
	}

	/**
	 * @param rest_result the rest_result to set
	 */
	public void setRest_result(T rest_result) {
		this.rest_result = rest_result;
	}

	/**
	 * @return the rest_system_date
	 */
	public String getRest_system_date() {
		return rest_system_date;
	}

	/**
	 * @param rest_system_date the rest_system_date to set
	 */
	public void setRest_system_date(String rest_system_date) {
		this.rest_system_date = rest_system_date;
	}
	
}
