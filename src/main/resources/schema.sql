-- The tables that meldetec.entities.MyDomainDefinition reads: the SCOWLP database (SCOWLP_DB)
-- and the SCOP database (SCOP_DB) of the settings file.
CREATE DATABASE IF NOT EXISTS scowlp_171;
CREATE DATABASE IF NOT EXISTS scop_173;

CREATE TABLE IF NOT EXISTS scowlp_171.domain (
	domain_id INT PRIMARY KEY,
	domain_origin_id INT NOT NULL,
	domain_origin VARCHAR(4) NOT NULL
);

CREATE TABLE IF NOT EXISTS scowlp_171.domain_contact (
	domain_contact_id INT PRIMARY KEY,
	domain_id1 INT NOT NULL,
	domain_id2 INT NOT NULL
);

CREATE TABLE IF NOT EXISTS scowlp_171.scol_173 (
	scolID INT PRIMARY KEY,
	pdbID CHAR(4) NOT NULL,
	chain VARCHAR(4) NOT NULL,
	beginRes VARCHAR(10) NOT NULL,
	endRes VARCHAR(10) NOT NULL
);

-- a description is a definition such as "2P2B D:2-9,D:11-20"
CREATE TABLE IF NOT EXISTS scop_173.des (
	id INT PRIMARY KEY,
	description VARCHAR(255) NOT NULL
);
