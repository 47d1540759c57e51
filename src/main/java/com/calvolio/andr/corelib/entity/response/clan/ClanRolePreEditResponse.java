package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * Pre-edit data uses the role shape; the comment below lists the privilege keys used with it.
 */
public class ClanRolePreEditResponse extends WDBaseBeanJava {

    /**
     * Privilege keys inside result come from the groups listed below.
     */
    public ClanRoleListResponse.ClanRoleInfo result;

    /*
    { 标准角色标志 ------- boolean
        "creator": "创建者",
        "manager": "管理者",
        "expertService": "导师",
        "languageTrainer": "语言专家",
        "billingManager": "财务主管"
    }
    { 角色权限 --------------------- PRIVILEGE 授权号码
        "mgrCampLst":"管理角色",
        "mgrMember":"被管理",
        "mgrManageLst":"管理成员",
        "mgrPrivilegeLst":"部落权限",
        "acceptApply":"接收申请",
        "analyzeManage":"数据分析",
        "mgrTribePrivilege":"部落权限应用" 允许/从部落权限中 分配 角色权限
    }
    { 课程&资料权限 ---------------- PRIVILEGE
        "selflearning":"自学资料管理",
        "coresModel":"核心模型管理",
        "subClassSetting":"子班级配置权限",
        "supplementModel":"补充模型",
        "publicClass":"公开班级",
        "publicCourse":"公共课程",
        "subClassList":"子班级浏览"
    }
    { 私聊权限 ------------------------------ PRIVILEGE
        "chatPal":"与好友聊天",
        "chatInTribe":"部落成员聊天",
        "chatInClass":"班级成员聊天",
        "openChat":"所有用户聊天",
        "tribeChannel":"部落频道"
    }

    { 认证权限 -------------------------- auth 认证权限
        "expertUserManage":"专家，用户管理",
        "permissionOrder":"订单管理",
        "permissionAiTrans":"AI翻译接口",
        "paramSetting":"系统参数设置",
        "clientUserManage":"普通用户管理",
        "permissionAiTransFree":"免费AI翻译接口",
        "userPushAndriodManage":"用户推送安卓",
        "userPushStrategyManage":"用户推送策略",
        "userPushIosManage":"用户推送IOS",
    }
    */

}
