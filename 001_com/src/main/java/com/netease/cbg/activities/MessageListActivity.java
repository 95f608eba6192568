package com.netease.cbg.activities;

// Placeholder so MainHomeFragmentV2 compiles; the message list screen (issue 7, other branch) replaces it at merge.
public class MessageListActivity extends BaseActivity {}
