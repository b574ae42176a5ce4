/*
 * Turns pushed message XML into a list of Destination objects, each holding the Message entries
 * addressed to it. The three parseXML overloads differ only in their input source; each builds a
 * parser with external entities disabled and hands the DOM tree to ParseDocument. ParseDocument
 * walks every destination element and every message inside it. For notice and advert messages it
 * maps the first nested element to Picture, Text or Video content, and any other type or tag
 * leaves the content null. Parse errors leave parseXML as checked exceptions, while a bad time
 * attribute throws an unchecked one.
 */
package com.lansato.sip.xml.push;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomServer {



	public ArrayList<Destination> parseXML(InputStream inputStream) throws ParserConfigurationException, SAXException,
			IOException {
		// 创建一个解析xml的工厂对象
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		disableExternalEntities(dbf);
		// 创建解析xml的对象
		DocumentBuilder db = dbf.newDocumentBuilder();
		// 解析xml文件
		Document document = db.parse(inputStream);
		// 对xml文件的处理
		return ParseDocument(document);
	}

	/**
	 * DocumentBuilder.parse(String) treats its argument as a URI and reads the document from that
	 * location, so this overload expects a location, not XML text.
	 */
	public ArrayList<Destination> parseXML(String inputStream) throws ParserConfigurationException, SAXException,
			IOException {
		// 创建一个解析xml的工厂对象
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		disableExternalEntities(dbf);
		// 创建解析xml的对象
		DocumentBuilder db = dbf.newDocumentBuilder();
		// 解析xml文件
		Document document = db.parse(inputStream);
		// 对xml文件的处理
		return ParseDocument(document);
	}

	public ArrayList<Destination> parseXML(File inputStream) throws ParserConfigurationException, SAXException,
			IOException {
		// 创建一个解析xml的工厂对象
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		disableExternalEntities(dbf);
		// 创建解析xml的对象
		DocumentBuilder db = dbf.newDocumentBuilder();
		// 解析xml文件
		Document document = db.parse(inputStream);
		// 对xml文件的处理
		return ParseDocument(document);
	}

	/**
	 * 禁止解析外部实体
	 */
	private static void disableExternalEntities(DocumentBuilderFactory dbf) {
		// Unsupported features are ignored, so parsing still works with the parser's defaults.
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时保持默认设置
		}
	}

	
	private ArrayList<Destination> ParseDocument(Document document) {
		Element ele_root = document.getDocumentElement();
		
		// Destination elements are collected at any depth under the root; with none, an empty list
		// is returned.
		NodeList nl_destination = ele_root.getElementsByTagName("destination");

		ArrayList<Destination> dest_list = new ArrayList<Destination>();
		
		for (int i = 0; i < nl_destination.getLength(); i++) {
			Destination destination = new Destination();
			
			Element e_dest = (Element) nl_destination.item(i);
			// getAttribute returns an empty string for an absent attribute, so who and every
			// attribute read below are never null.
			String who = e_dest.getAttribute("who");
			destination.setWho(who);
			
			// Messages are collected from all descendants of this destination, not only its direct
			// children.
			NodeList nl_meg = e_dest.getElementsByTagName("message");
			
			for (int j = 0; j < nl_meg.getLength(); j++) {
				Message meg = new Message();
				
				Element e_meg = (Element) nl_meg.item(j);
				String type = e_meg.getAttribute("type");
				String time = e_meg.getAttribute("time");
				meg.setType(type);
				// An empty or absent time becomes the current millisecond clock, and time="12345"
				// gives 12345. Any non-numeric value throws NumberFormatException out of
				// ParseDocument.
				meg.setTime(time.equals("")?System.currentTimeMillis() : Long.parseLong(time));
				//根据消息类型来解析
				if (type.equals("notice")) {
					// The wildcard returns descendant elements in document order, so item 0 is the
					// first nested element. With no nested element, item 0 is null and getTagName
					// throws NullPointerException.
					NodeList noticeNode = e_meg.getElementsByTagName("*");
					Element e_notice = (Element) noticeNode.item(0);
					String tag = e_notice.getTagName();
					if (tag.equals("picture")) {
						/**
						 * "desc" type="photo" src="/upload/CanvasApp_Upload/gif/ities-1080-12.gif" pos="cc" desc="" href="" 
						 */
						NodeList pictureChild = e_notice.getChildNodes();
						// The description is the value of the first child node:
						// <picture>a</picture> gives "a", no children give "", and a first child
						// that is an element gives null.
						Node pictureTextNode = pictureChild.item(0);
						String describe = pictureTextNode != null ? pictureTextNode.getNodeValue() : "";
						String picture_type = e_notice.getAttribute("type");
						String picture_src = e_notice.getAttribute("src");
						// Width and height stay as the attribute strings; no number conversion is
						// done.
						String width = e_notice.getAttribute("width");
						String height = e_notice.getAttribute("height");
						String pos = e_notice.getAttribute("pos");
						String desc = e_notice.getAttribute("desc");
						String action = e_notice.getAttribute("action");
						String href = e_notice.getAttribute("href");
						Picture picture = new Picture();
						picture.setDescribe(describe);
						picture.setType(picture_type);
						picture.setSrc(picture_src);
						picture.setWidth(width);
						picture.setHeight(height);
						picture.setPos(pos);
						picture.setDesc(desc);
						picture.setAction(action);
						picture.setHref(href);
						meg.setContent(picture);
					} else if (tag.equals("text")) {
						/**
						 * "text" color="#ffffff" font="微软雅黑" size="10" pos="cb" desc="" href="" >
							</text>
						 */
						NodeList textChild = e_notice.getChildNodes();
						
						Node textTextNode = textChild.item(0);
						String describe = textTextNode != null ? textTextNode.getNodeValue() : "";
						String color = e_notice.getAttribute("color");
						String font = e_notice.getAttribute("font");
						String size = e_notice.getAttribute("size");
						String pos = e_notice.getAttribute("pos");
						String desc = e_notice.getAttribute("desc");
						String action = e_notice.getAttribute("action");
						String href = e_notice.getAttribute("href");
						Text textContent = new Text();
						textContent.setDescribe(describe);
						textContent.setColor(color);
						textContent.setFont(font);
						textContent.setSize(size);
						textContent.setPos(pos);
						textContent.setDesc(desc);
						textContent.setAction(action);
						textContent.setHref(href);
						meg.setContent(textContent);
					} else if (tag.equals("video")) {
						/**
						 * "video" src="/upload/CanvasApp_Upload/gif/test.gif" pos="cb" desc="" href="" >
							</video>
						 */
						NodeList videoChild = e_notice.getChildNodes();
						
						Node videoTextNode = videoChild.item(0);
						String describe = videoTextNode != null ? videoTextNode.getNodeValue() : "";

						// Video content reads only src, desc, pos and href, unlike text and
						// picture, which also read action.
						String video_src = e_notice.getAttribute("src");
						String desc = e_notice.getAttribute("desc");
						String pos = e_notice.getAttribute("pos");
						String href = e_notice.getAttribute("href");
						Video videoContent = new Video();
						videoContent.setDescribe(describe);
						videoContent.setSrc(video_src);
						videoContent.setDesc(desc);
						videoContent.setPos(pos);
						videoContent.setHref(href);
						meg.setContent(videoContent);
					} else {
						// An unrecognised tag still adds the message, with null content.
						meg.setContent(null);
					}
					
					
				} else if (type.equals("advert")) {
					// This branch builds the same three content types from the same attributes as
					// the notice branch above, so a change to one normally belongs in the other
					// too.
					NodeList advertNode = e_meg.getElementsByTagName("*");
					Element e_advert = (Element) advertNode.item(0);
					String tag = e_advert.getTagName();
					if (tag.equals("picture")) {
						/**
						 * "desc" type="photo" src="/upload/CanvasApp_Upload/gif/test.gif" pos="cc" desc="" href="" 
						 */
						NodeList pictureChild = e_advert.getChildNodes();
						Node pictureTextNode = pictureChild.item(0);
						String describe = pictureTextNode != null ? pictureTextNode.getNodeValue() : "";
						String picture_type = e_advert.getAttribute("type");
						String picture_src = e_advert.getAttribute("src");
						String width = e_advert.getAttribute("width");
						String height = e_advert.getAttribute("height");
						String pos = e_advert.getAttribute("pos");
						String desc = e_advert.getAttribute("desc");
						String action = e_advert.getAttribute("action");
						String href = e_advert.getAttribute("href");
						Picture picture = new Picture();
						picture.setDescribe(describe);
						picture.setType(picture_type);
						picture.setSrc(picture_src);
						picture.setWidth(width);
						picture.setHeight(height);
						picture.setPos(pos);
						picture.setDesc(desc);
						picture.setAction(action);
						picture.setHref(href);
						meg.setContent(picture);
					} else if (tag.equals("text")) {
						/**
						 * "text" color="#ffffff" font="微软雅黑" size="10" pos="cb" desc="" href="" >
							</text>
						 */
						NodeList textChild = e_advert.getChildNodes();
						Node textTextNode = textChild.item(0);
						String describe = textTextNode != null ? textTextNode.getNodeValue() : "";
						String color = e_advert.getAttribute("color");
						String font = e_advert.getAttribute("font");
						String size = e_advert.getAttribute("size");
						String pos = e_advert.getAttribute("pos");
						String desc = e_advert.getAttribute("desc");
						String action = e_advert.getAttribute("action");
						String href = e_advert.getAttribute("href");
						Text textContent = new Text();
						textContent.setDescribe(describe);
						textContent.setColor(color);
						textContent.setFont(font);
						textContent.setSize(size);
						textContent.setPos(pos);
						textContent.setDesc(desc);
						textContent.setAction(action);
						textContent.setHref(href);
						meg.setContent(textContent);
					} else if (tag.equals("video")) {
						/**
						 * "video" src="/upload/CanvasApp_Upload/gif/test.gif" pos="cb" desc="" href="" >
							</video>
						 */
						NodeList videoChild = e_advert.getChildNodes();
						
						Node videoTextNode = videoChild.item(0);
						String describe = videoTextNode != null ? videoTextNode.getNodeValue() : "";
						String video_src = e_advert.getAttribute("src");
						String desc = e_advert.getAttribute("desc");
						String pos = e_advert.getAttribute("pos");
						String href = e_advert.getAttribute("href");
						Video videoContent = new Video();
						videoContent.setDescribe(describe);
						videoContent.setSrc(video_src);
						videoContent.setDesc(desc);
						videoContent.setPos(pos);
						videoContent.setHref(href);
						meg.setContent(videoContent);
					} else {
						meg.setContent(null);
					}
					
				} else {
					// Types other than notice and advert are kept with null content and need no
					// nested element.
					meg.setContent(null);
				}
				
				// Each message is added to its destination even when its content is null.
				destination.addMessage(meg);
			}
			
			dest_list.add(destination);
			
		}
		
		return dest_list;
	}
}
