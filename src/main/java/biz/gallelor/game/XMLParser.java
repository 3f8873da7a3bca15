/*
 * Parses an XML string with a pull parser and streams each event to Native.nativeXMLParserCB as a
 * code with byte arrays: 0 start document, 1 end document, 2 start tag with its name, 3 end tag
 * with its name, 4 text with the last start tag's name. The two-argument parser starts an
 * XmlParseThread with the data and id, and the one-argument form works on the calling thread.
 */
package biz.gallelor.game;

import android.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser {
	
	public static void parser(final String data, int dataID) {
		Thread thread = new XmlParseThread(data, dataID);
		thread.start();
	}
	
	
	public static void parser(final String data) {
		try {
			// factory pattern
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
			xmlPullParser.setInput(new StringReader(data));
			run(xmlPullParser);
		} catch (Exception e) {
			// Failures while creating the parser are only logged, and no callback is sent, unlike
			// failures inside run.
			Log.e("XMLParser", "parser(final String data) exception");
		}
	}
	
	
	static void run(XmlPullParser xmlPullParser) {
		try {
			byte[] tagName = null;
			byte[] data = null;
			// The loop leaves only at END_DOCUMENT or through an exception.
			int eventType = xmlPullParser.getEventType();
			while (true) {
				switch(eventType) {
				case XmlPullParser.START_DOCUMENT :
					Native.nativeXMLParserCB(0, null, null);
					break;
				case XmlPullParser.END_DOCUMENT :
					Native.nativeXMLParserCB(1, null, null);
					return;
				case XmlPullParser.START_TAG :
					tagName = xmlPullParser.getName().getBytes();
					Native.nativeXMLParserCB(2, tagName, null);
					break;
				case XmlPullParser.END_TAG :
					// text events keep the name of the last start tag
					Native.nativeXMLParserCB(3, xmlPullParser.getName().getBytes(), null);
					break;
				case XmlPullParser.TEXT :
					// Whitespace between tags also arrives as TEXT. In "<a>x</a> <b>" the space is
					// reported under "a", because tagName isn't reset at END_TAG.
					data = xmlPullParser.getText().getBytes();
					Native.nativeXMLParserCB(4, tagName, data);
					break;
				default :
					break;
				}
				// next() reports only start and end document, start and end tag and text, so the
				// default case is a guard.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			Log.e("XMLParser", "run(XmlPullParser parser)  exception");
			// The engine got a start-document event, so it is told the document ended.
			Native.nativeXMLParserCB(1, null, null);
		}
	}
	
	
}
