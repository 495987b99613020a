/*
 * Stores app settings in a SharedPreferences instance under fixed key strings: the default card
 * id, the default amount, the GCM registration token with a flag for whether it was sent, and a
 * retry-update date. Getters read straight from the preferences and fall back to defaults. Setters
 * write through one editor created in the constructor and commit at once.
 */
package org.lanraro.turbocharge.data.access_component;

import android.content.SharedPreferences;

import org.lanraro.turbocharge.business.entity.AmountEntity;

public class SharedPreferencesHelper {

	SharedPreferences _sharedPreferences;

	private String _defaultCardId = "#defaultCardId#";
	private String _defaultAmount = "#defaultAmount#";

	// GCM
	private String _gcmRegistrationToken = "#gcmRegistrationToken#";
	private String _isGcmTokenSent = "#isGcmTokenSent#";

	// Update
	private String _retryUpdateDate = "#retryUpdateDate#";

	/**
	 * Every setter reuses this one editor and calls commit, so each write is persisted
	 * synchronously before the setter returns.
	 */
	SharedPreferences.Editor editor;

	public SharedPreferencesHelper(SharedPreferences sharedPreferences) {
		_sharedPreferences = sharedPreferences;
		editor = _sharedPreferences.edit();
	}

	public long getDefaultCardId() {
		return _sharedPreferences.getLong(_defaultCardId, 0);
	}

	public void setDefaultCardId(long defaultCardId) {
		editor.putLong(_defaultCardId, defaultCardId);
		editor.commit();
	}

	public String getDefaultAmount() {
		return _sharedPreferences.getString(_defaultAmount, "10");
	}

	public void setDefaultAmount(AmountEntity amountEntity) {
		editor.putString(_defaultAmount, amountEntity.getAmount());
		editor.commit();
	}

	public String getSavedGcmRegistrationToken() {
		String savedToken = _sharedPreferences
				.getString(_gcmRegistrationToken, "");
		return savedToken;
	}

	/**
	 * Storing a new token also clears the sent flag in the same commit, so isGcmTokenSent reads
	 * false until setGcmRegistrationTokenIsSent runs.
	 */
	public void saveNewGcmRegistrationToken(String newToken) {
		editor.putString(_gcmRegistrationToken, newToken);
		editor.putBoolean(_isGcmTokenSent, false);
		editor.commit();
	}

	public boolean isGcmTokenSent() {
		return _sharedPreferences.getBoolean(_isGcmTokenSent, false);
	}

	public void setGcmRegistrationTokenIsSent() {
		editor.putBoolean(_isGcmTokenSent, true);
		editor.commit();
	}

	public String getRetryUpdateDate() {
		return _sharedPreferences.getString(_retryUpdateDate, "1/1/2000");
	}

	public void setRetryUpdateDate(String newDate) {
		editor.putString(_retryUpdateDate, newDate);
		editor.commit();
	}
}
