/*
 * Wraps one server element of the model's document. Each getter reads an attribute and each setter
 * writes one, so edits land in the document that ServerTreeModel.save writes. The typed password
 * stays in a field until save encrypts it into epassword.
 */
package com.ca.testingtools.core;

import org.w3c.dom.Element;

/**
 * One server, read from and written to its server element. The password is held in memory only.
 */
public class TTServer {

	/**
	 * Package-private so ServerTreeModel.save can set or remove epassword on it.
	 */
	final Element element;
	private String password;

	TTServer(Element element) {
		this.element = element;
	}

	public String getName() {
		return element.getAttribute("name");
	}

	public void setName(String name) {
		element.setAttribute("name", name);
	}

	public String getHostname() {
		return element.getAttribute("host");
	}

	public void setHostname(String host) {
		element.setAttribute("host", host);
	}

	/**
	 * An absent port attribute reads as "", which makes parseInt throw NumberFormatException.
	 */
	public int getPort() {
		return Integer.parseInt(element.getAttribute("port"));
	}

	public void setPort(int port) {
		element.setAttribute("port", Integer.toString(port));
	}

	public String getProtocol() {
		return element.getAttribute("protocol");
	}

	public void setProtocol(String protocol) {
		element.setAttribute("protocol", protocol);
	}

	/**
	 * Never null: "" when no user is set.
	 */
	public String getUser() {
		return element.getAttribute("user");
	}

	public void setUser(String user) {
		element.setAttribute("user", user);
	}

	/**
	 * An absent savepassword attribute reads as "", which parses as false.
	 */
	public boolean isSavepassword() {
		return Boolean.parseBoolean(element.getAttribute("savepassword"));
	}

	public void setSavepassword(boolean savepassword) {
		element.setAttribute("savepassword", Boolean.toString(savepassword));
	}

	public String getEPassword() {
		return element.getAttribute("epassword");
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
