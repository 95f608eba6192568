/*
 * Holds the views of a registered-role list row, all looked up once in the constructor. These are
 * the role summary inside layout_root_role_info, the status, agent and action texts, and two
 * divider views.
 */
package com.netease.cbg.models;

import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;

public class RegisterRoleViewHolder extends AbsViewHolder {
    public RoleInfoViewHolder roleInfoHolder;
    public TextView tvAgent;
    public TextView tvAgentDesc;
    public TextView tvAgentingMsg;
    public TextView tvCancel;
    public TextView tvReRegister;
    public TextView tvRegisterStatus;
    public View viewDivider;
    public View viewMid;

    public RegisterRoleViewHolder(View view) {
        super(view);
        // The role summary goes through createHolder, which picks a holder for the current product
        // and falls back to the plain RoleInfoViewHolder.
        this.roleInfoHolder = RoleInfoViewHolder.createHolder(view.findViewById(R.id.layout_root_role_info));
        this.tvRegisterStatus = (TextView) view.findViewById(R.id.tv_register_status);
        this.tvAgentDesc = (TextView) view.findViewById(R.id.tv_agent_desc);
        this.tvAgent = (TextView) view.findViewById(R.id.tv_agent);
        this.tvReRegister = (TextView) view.findViewById(R.id.tv_re_register);
        this.tvCancel = (TextView) view.findViewById(R.id.tv_take_back);
        this.viewDivider = view.findViewById(R.id.view_divider);
        this.viewMid = view.findViewById(R.id.view_mid);
        this.tvAgentingMsg = (TextView) view.findViewById(R.id.tv_agenting_msg);
    }
}
