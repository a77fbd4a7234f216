/*
 * Wrapper for the questions array returned by the interview list calls.
 */
package com.alteria.mobile.api;

import java.util.List;

public class QuestionResponseList {
    public List<QuestionResponse> questions;
}
