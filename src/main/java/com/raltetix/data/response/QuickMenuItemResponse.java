/*
 * Holds one quick menu entry's ID, program name and program path as parsed text.
 */
package com.raltetix.data.response;

import com.raltetix.rscommon.parser.data.ParserDataModel;

import app.core.ParserKey;

public class QuickMenuItemResponse extends ParserDataModel {

    @ParserKey("ID")
    public String menuItemId;

    @ParserKey("PROGRAM_NAME")
    public String programName;

    @ParserKey("PROGRAM_PATH")
    public String programPath;
}
