/*
 * Values for AdTemplate.onVideoEvent; TemplateExample never sends PAUSE or RESUME.
 */
package com.ixtavio.mobad.template.cmn;

/**
 * Playback events that the video's owner hands to a template.
 */
public enum VideoEvent {
    START, RENDERFIRSTFRAME, PAUSE, RESUME, BUFFERINGSTART, BUFFERINGEND, COMPLETE
}
