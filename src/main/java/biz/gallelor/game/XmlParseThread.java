/*
 * Runs XMLParser.parser on the given data on a thread of its own.
 */
package biz.gallelor.game;

class XmlParseThread extends Thread {
	final String data;
	final int dataID;
	XmlParseThread(String data, int dataID) {
		this.data = data;
		this.dataID = dataID;
	}

	@Override
	public void run() {
		XMLParser.parser(data);
	}
}
