/*
 * Collects entries with a title, an id and extra text from an XML document through SAX callbacks.
 * startDocument creates the list, and each item element starts a fresh Popularize. Text inside an
 * item is gathered in buf, and the end of apptitle, appid or appmore stores the trimmed text and
 * clears buf. The end of item appends the entry, and getParsedData returns the list, which is null
 * until parsing has begun.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 推广应用列表的XML读取类
 */
public class SaxDoc extends DefaultHandler{
	
	private boolean in_item;
	private StringBuffer buf;
	private List<Popularize> li;
	private Popularize popularize;
	

	public SaxDoc(){
		in_item = false;
		buf = new StringBuffer();
	}
	
	/**
	 * 获取分析完成后的项目列表
	 * return 推广应用列表
	 */
	public List<Popularize> getParsedData(){
		return this.li;
	}
	
	@Override
	public void startDocument() throws SAXException {
		li = new ArrayList<Popularize>();		
	}
	

	@Override
	public void endDocument() throws SAXException {
	}
	

	@Override
	public void startElement(String namespaceURI,
			String localName, String qName,
			Attributes atts) throws SAXException {
		// Matching uses localName, which SAX fills only when the parser is namespace-aware, as
		// ProgressTask's is.
		if(localName.equals("item")){
			in_item=true;
			popularize = new Popularize();
		}
	}
	

	@Override
	public void endElement(String namespaceURI,
			String localName, String qName)
			throws SAXException {
		if(localName.equals("item")){
			in_item=false;
			// Fields missing from an item keep Popularize's empty-string defaults.
			li.add(popularize);
		}else if(localName.equals("apptitle")){
			if(in_item){
				popularize.setAppTitle(buf.toString().trim());
				buf.setLength(0);
			}
		}else if(localName.equals("appid")){
			if(in_item){
				popularize.setAppID(buf.toString().trim());
				buf.setLength(0);
			}
		}else if(localName.equals("appmore")){
			if(in_item){
				popularize.setAppMore(buf.toString().trim());
				buf.setLength(0);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Whitespace between child elements is gathered too; trim removes it when the next field
		// is stored.
		if(in_item)
			buf.append(ch,start,length);
	}

}//end SaxDoc
