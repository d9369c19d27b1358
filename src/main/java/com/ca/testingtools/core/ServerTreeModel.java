package com.ca.testingtools.core;

import com.ca.testingtools.common.HexUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The servers, as a document of server elements under a servers root, loaded from and saved to
 * the servers file: the system property com.ca.testingtools.servers, else servers.xml.
 */
public class ServerTreeModel {

	private static ServerTreeModel instance;

	private final File file = new File(System.getProperty("com.ca.testingtools.servers", "servers.xml"));
	private final Document document;
	private final List<TTServer> servers = new ArrayList<>();

	private ServerTreeModel() {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			if (file.isFile()) {
				document = builder.parse(file);
				NodeList list = document.getElementsByTagName("server");
				for (int i = 0; i < list.getLength(); i++) {
					servers.add(new TTServer((Element) list.item(i)));
				}
			} else {
				document = builder.newDocument();
				document.appendChild(document.createElement("servers"));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}

	/**
	 * The one model, loaded at first use.
	 */
	public static synchronized ServerTreeModel getInstance() {
		if (instance == null) {
			instance = new ServerTreeModel();
		}
		return instance;
	}

	/**
	 * Makes a server element, not yet in the model. A null user sets no user attribute.
	 */
	public Element addServer(String name, String host, int port, String user, String protocol) {
		Element element = document.createElement("server");
		element.setAttribute("name", name);
		element.setAttribute("host", host);
		element.setAttribute("port", Integer.toString(port));
		if (user != null) {
			element.setAttribute("user", user);
		}
		element.setAttribute("protocol", protocol);
		return element;
	}

	/**
	 * Adds the element to the model, and returns a tree item whose value is its new server.
	 */
	public TT_TreeItem insertServer(Element element) {
		document.getDocumentElement().appendChild(element);
		TTServer server = new TTServer(element);
		servers.add(server);
		return new TT_TreeItem(server);
	}

	/**
	 * The server of that name, else null.
	 */
	public TTServer getServer(String name) {
		for (TTServer server : servers) {
			if (server.getName().equals(name)) {
				return server;
			}
		}
		return null;
	}

	/**
	 * Encrypts the password of each server whose save flag is set, drops it where the flag is
	 * clear, and writes the servers file. A server with no password in memory keeps the one stored.
	 */
	public void save() {
		for (TTServer server : servers) {
			if (!server.isSavepassword()) {
				server.element.removeAttribute("epassword");
			} else if (server.getPassword() != null) {
				server.element.setAttribute("epassword", HexUtil.encryptPassword(server.getUser(), server.getPassword()));
			}
		}
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot write " + file, e);
		}
	}
}
