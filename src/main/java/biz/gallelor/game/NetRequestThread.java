/*
 * Runs Net._netRequest with the given service and query on a thread of its own.
 */
package biz.gallelor.game;

class NetRequestThread extends Thread {
	final String service;
	final String query;
	NetRequestThread(String service, String query) {
		this.service = service;
		this.query = query;
	}

	@Override
	public void run() {
		Net._netRequest(service, query);
	}
}
