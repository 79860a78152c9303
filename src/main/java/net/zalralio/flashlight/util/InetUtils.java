/*
 * Static helpers for network-related work: URL checks and normalising, connectivity checks,
 * opening a URL in a viewer app, switching Wi-Fi, opening a raw HTTP stream, and reverse-geocoding
 * coordinates to a city name. The methods do not depend on each other and keep no state. Each one
 * that needs system services or activities takes a Context from the caller.
 */
package net.zalralio.flashlight.util;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class InetUtils {

	public static boolean isValidURL(String url){
		return Patterns.WEB_URL.matcher(url).matches();
	}
	
	/**
	 * The result is false only when there is no active network or it is not connected. Roaming is
	 * checked but does not change the result.
	 */
	public static boolean haveInternetAvailable(Context app) {

		boolean hasInternet = true;
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();

		if (ni != null && ni.isConnected()) {
			/*
			 * acreditamos que conseguimos conexion.
			 */
			if (ni.isRoaming()) {
			} else {
			}

		} else {
			hasInternet = false;
		}

		return hasInternet;
	}
	
	static  public void openUrl(Context app, final String url) throws URISyntaxException {
		// URLUtil rejects malformed input before any intent is built, so callers must handle
		// URISyntaxException instead of a failed activity start.
		if(!URLUtil.isValidUrl(url)){
			throw new URISyntaxException(url,"the URL Not valid");
		}else{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			app.startActivity(viewIntent);
		}
	}
	
	static public void setWiFiEnabled(Context app, boolean enabled){
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(enabled);
	}
	
	/**
	 * Obtenemos una url que tenga el prefijo correcto para conectarse.
	 */
	public static String normalizeUrl(String url) {
		if(!url.contains("http://") && !url.contains("https://")){
			url = "http://"+url;
		}
		return url;
	}
	
	public static InputStream fetch(String urlString) throws MalformedURLException, IOException {
	    URL url = new URL(urlString);
	    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	    // The caller owns the returned stream and must close it. A failed connection or an HTTP
	    // error surfaces here as an IOException.
	    return connection.getInputStream();
	}
	
	/**
	 * Obtenemos el nombre de la location que tenemos.
	 * 
	 * @param context el contexto para crear el geocoder.
	 * @param latitud LATITUD actual
	 * @param longitud LONGITUD actual
	 * @return La ciudad actual
	 */
	public static String getLocality(Context context, double latitud, double longitud) {
		// Starts as an empty string, so a failed lookup or an empty result returns "" rather than
		// null.
		String locality = "";
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		List<Address> addresses;

		try {
			// Asks for at most one address. Geocoder does a blocking lookup, so callers should
			// stay off the UI thread.
			addresses = geocoder.getFromLocation(latitud, longitud, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address direccion = addresses.get(0);
				if (direccion != null) {
					// Address.getLocality can be null, so the method can still return null when a
					// match has no locality.
					locality = direccion.getLocality();
				}
			}
		} catch (IOException e) {
			LogUtil.error(e.getMessage());
		}

		return locality;
	}

	public static String getZalralioMarketUri() {
		return "https://play.google.com/store/search?q=zalralio software";
	}
}
