/*
 * Parses one alarm XML document into an AlarmXML value. parseXML builds a DOM parser with external
 * entities turned off, parses the source and hands the tree to ParseDocument. ParseDocument reads
 * the text of the first element for each of eight fixed tag names and converts four of them to
 * numbers. A missing element or an unparsable number gives a null result instead of an exception,
 * so callers must check for null.
 */
package com.lansato.sip.xml.alarm;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AlarmDomServer {
	public AlarmXML parseXML(InputSource source) throws ParserConfigurationException, SAXException, IOException {
		// 创建一个解析xml的工厂对象
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Features must be set on the factory before newDocumentBuilder, because they apply only
		// to builders created afterwards.
		disableExternalEntities(dbf);
		// 创建解析xml的对象
		DocumentBuilder db = dbf.newDocumentBuilder();
		// 解析xml文件
		Document document = db.parse(source);
		// 对xml文件的处理
		return ParseDocument(document);
	}

	/**
	 * 禁止解析外部实体
	 */
	private static void disableExternalEntities(DocumentBuilderFactory dbf) {
		// If the parser does not support a feature, the exception is swallowed and its default
		// entity handling stays in effect.
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时保持默认设置
		}
	}

	private AlarmXML ParseDocument(Document document) {
		try {
			Element ele_alarm = document.getDocumentElement();
			
			// getElementsByTagName searches every descendant, so each tag is found at any depth,
			// and only the first match (item 0) is used.
			NodeList nl_alarmtype = ele_alarm.getElementsByTagName("alarmtype");
			NodeList nl_alarmuri = ele_alarm.getElementsByTagName("alarmuri");
			NodeList nl_publishuri = ele_alarm.getElementsByTagName("publishuri");
			NodeList nl_starttime = ele_alarm.getElementsByTagName("starttime");
			NodeList nl_endtime = ele_alarm.getElementsByTagName("endtime");
			NodeList nl_result = ele_alarm.getElementsByTagName("result");
			NodeList nl_remarks = ele_alarm.getElementsByTagName("remarks");
			NodeList nl_tomanager = ele_alarm.getElementsByTagName("tomanager");

			Element ele_alarmtype = (Element) nl_alarmtype.item(0);
			Element ele_alarmuri = (Element) nl_alarmuri.item(0);
			Element ele_publishuri = (Element) nl_publishuri.item(0);
			Element ele_starttime = (Element) nl_starttime.item(0);
			Element ele_endtime = (Element) nl_endtime.item(0);
			Element ele_result = (Element) nl_result.item(0);
			Element ele_remarks = (Element) nl_remarks.item(0);
			Element ele_tomanager = (Element) nl_tomanager.item(0);

			
			// A missing tag leaves item(0) null, so this throws NullPointerException and the catch
			// below returns null.
			String sz_alarmtype = ele_alarmtype.getTextContent();
			String sz_alarmuri = ele_alarmuri.getTextContent();
			String sz_publishuri = ele_publishuri.getTextContent();
			String sz_starttime = ele_starttime.getTextContent();
			String sz_endtime = ele_endtime.getTextContent();
			String sz_result = ele_result.getTextContent();
			String sz_remarks = ele_remarks.getTextContent();
			String sz_tomanager = ele_tomanager.getTextContent();

			
			AlarmXML alarmXML = new AlarmXML();
			
			// alarmtype and tomanager need int text, and the two times need long text. "12" gives
			// 12, but " 12" or any non-numeric text throws NumberFormatException and the method
			// returns null.
			alarmXML.setAlarmtype(Integer.parseInt(sz_alarmtype));
			alarmXML.setAlarmuri(sz_alarmuri);
			alarmXML.setPublishuri(sz_publishuri);
			alarmXML.setStarttime(Long.parseLong(sz_starttime));
			alarmXML.setEndtime(Long.parseLong(sz_endtime));
			alarmXML.setResult(sz_result);
			alarmXML.setRemarks(sz_remarks);
			alarmXML.setTomanager(Integer.parseInt(sz_tomanager));
			
			
			return alarmXML;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}
}
