package com.raltetix.service;

import com.raltetix.rscommon.errorlog.ELUploadJob;

/**
 * The upload job that LogTags schedules; all behaviour comes from ELUploadJob.
 */
public class ErrorLogUploadJobImpl extends ELUploadJob {
}
