CREATE TABLE IF NOT EXISTS pfs_model_tagvalue (
    model_tagvalue_id INT AUTO_INCREMENT PRIMARY KEY,
    model_tagvalue_code VARCHAR(64),
    model_tagvalue_sv VARCHAR(64),
    model_tagvalue_sv1 VARCHAR(64),
    channel_code VARCHAR(64),
    member_code VARCHAR(64),
    member_name VARCHAR(255),
    tenant_code VARCHAR(64),
    data_state INT
);
CREATE TABLE IF NOT EXISTS cms_tginfo (
    tginfo_code VARCHAR(64),
    tginfo_domain VARCHAR(255),
    member_code VARCHAR(64),
    member_name VARCHAR(255),
    tenant_code VARCHAR(64),
    proapp_code VARCHAR(64),
    channel_code VARCHAR(64)
);
