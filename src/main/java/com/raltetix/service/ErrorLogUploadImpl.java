package com.raltetix.service;

import com.raltetix.rscommon.errorlog.ELUploadService;

/**
 * Declares no members of its own; everything comes from ELUploadService.
 */
public class ErrorLogUploadImpl extends ELUploadService {
}
