/*
 * Handler mapping that skips URL handling for request paths that are ignored, then falls back to
 * the normal URL lookup.
 */
package com.calberel.mapping;

import jakarta.servlet.http.HttpServletRequest;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;

public class EnhancedHandlerMapping extends SimpleUrlHandlerMapping {

	private Set<String> ignorePatterns = new HashSet<>();

	@Override
	protected Object getHandlerInternal(HttpServletRequest request) throws Exception {
		String path = request.getRequestURI();
		// An exact path match returns early, before any regex is compiled.
		if (ignorePatterns.contains(path)) {
			return null;
		}
		for (String pattern : ignorePatterns) {
			// Each pattern is compiled on every request, and matches() needs the whole URI to
			// match, so "/api/.*" skips "/api/x" but not "/v1/api/x".
			if (Pattern.compile(pattern).matcher(path).matches()) {
				return null;
			}
		}
		return super.getHandlerInternal(request);
	}

	/**
	 * Later addIgnorePattern calls add to the very set passed in here.
	 */
	public void setIgnorePatterns(Set<String> ignorePatterns) {
		this.ignorePatterns = ignorePatterns;
	}

	public void addIgnorePattern(String ignorePattern) {
		this.ignorePatterns.add(ignorePattern);
	}

}
