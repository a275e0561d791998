package pfly.android.api;

import android.content.Context;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * The app's HTTP client: a DefaultHttpClient on the given connection manager, whose scheme
 * registry decides which sockets (and so which certificates) are trusted.
 */
public class TrustedDefaultHttpClient extends DefaultHttpClient {

	public TrustedDefaultHttpClient(ClientConnectionManager connectionManager, HttpParams params, Context context) {
		super(connectionManager, params);
	}
}
