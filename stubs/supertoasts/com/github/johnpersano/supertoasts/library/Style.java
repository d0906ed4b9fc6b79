/*
 * Stand-in for the SuperToasts 2.0 library, which no registry here serves: only what
 * SubscriptionActivity calls. A toast's look is set through SuperActivityToast's setters.
 */
package com.github.johnpersano.supertoasts.library;

public class Style {
}
